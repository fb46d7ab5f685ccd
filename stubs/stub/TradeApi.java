/*
 * Stand-in for the trading server's HTTP API, for runs and tests. It serves the context /API/:
 * POST /API/<name> with form parameters (UTF-8) as the app's Volley requests send them, and
 * answers JSON (UTF-8) computed from TradeState and the request's fields; nothing is canned.
 *
 * Sessions: /logon checks USER_ID and PASSWORD against stubs/data/accounts.json and answers a new
 * session id in Result.RetCode, a token in Result.token, and a Set-Cookie "JSESSIONID=<id>". Later
 * calls name their session by the SESSION_ID parameter; the news and notice calls and /Closeorder
 * by the Token parameter. The Cookie header is not checked. /logoff ends the session.
 *
 * Replies: envelope R {"Result":{"RetCode":0,"RetMessage":""},"ResultList":{...}}, failures with
 * RetCode -1 and the reason in RetMessage; /logon fails with RetCode "". News, notices and
 * /Closeorder use {"success":..,"msg":..,"content":..}. Dates: Start and End come as yyyyMMdd;
 * order, trade and transfer rows carry yyyyMMdd and HHmmss, which their adapters format;
 * application rows carry Date yyyy-MM-dd, which their adapters show as it is.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.TradeState.Account;
import stub.TradeState.Apply;
import stub.TradeState.Fail;
import stub.TradeState.Holding;
import stub.TradeState.News;
import stub.TradeState.Notice;
import stub.TradeState.Order;
import stub.TradeState.Product;
import stub.TradeState.Trade;
import stub.TradeState.Transfer;

public class TradeApi {

	public static void register(HttpServer server) {
		TradeState.load();
		server.createContext("/API/", TradeApi::handle);
	}

	static void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/API/".length());
		Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object reply;
		int status = 200;
		synchronized (TradeState.class) {
			try {
				reply = answer(name, p, ex.getResponseHeaders());
			} catch (Fail f) {
				reply = failure(name, f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = failure(name, "服务器内部错误");
				status = 500;
			}
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static boolean envelopeN(String name) {
		return name.equals("GetNewsTitles") || name.equals("GetNewsDetail") || name.equals("AnnounceList")
				|| name.equals("Announce") || name.equals("Closeorder");
	}

	static Object failure(String name, String message) {
		if (name.equals("logon"))
			return map("Result", map("RetCode", "", "RetMessage", message));
		if (envelopeN(name))
			return map("success", false, "msg", message);
		return map("Result", map("RetCode", -1, "RetMessage", message));
	}

	static Object answer(String name, Map<String, String> p, Headers out) {
		TradeState.settle();
		if (name.equals("logon")) {
			TradeState.Session s = TradeState.logon(p.get("USER_ID"), p.get("PASSWORD"));
			out.add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
			return map("Result", map("RetCode", s.id, "RetMessage", "", "UserID", s.account.userId, "token", s.token));
		}
		if (envelopeN(name)) {
			Account a = TradeState.byToken(p.get("Token"));
			switch (name) {
			case "GetNewsTitles": {
				List<Object> list = new ArrayList<>();
				for (News n : TradeState.news)
					list.add(map("Id", n.Id, "Time", n.Time, "Title", n.Title));
				return map("success", true, "msg", "", "content", list);
			}
			case "GetNewsDetail":
				for (News n : TradeState.news) {
					if (n.Id.equals(p.get("newsid")))
						return map("success", true, "msg", n.Body);
				}
				throw new Fail("没有该资讯");
			case "AnnounceList": {
				List<Object> list = new ArrayList<>();
				for (Notice n : TradeState.notices)
					list.add(map("Id", n.Id, "Title", n.Title, "Date", n.Date));
				return map("success", true, "msg", "", "content", list);
			}
			case "Announce":
				for (Notice n : TradeState.notices) {
					if (n.Id.equals(p.get("aid")))
						return map("success", true, "msg", "", "content", n);
				}
				throw new Fail("没有该公告");
			default: // Closeorder
				TradeState.close(a, p.get("OrderId"), p.get("OrderCount"), p.get("isNewOrder"));
				return map("success", true, "msg", "");
			}
		}

		Account a = TradeState.bySession(p.get("SESSION_ID"));
		String start = p.get("Start"), end = p.get("End"), today = TradeState.today();
		List<Object> list = new ArrayList<>();
		switch (name) {
		case "logoff":
			TradeState.sessions.remove(p.get("SESSION_ID"));
			return ok(null, null);
		case "sys_time_query":
			return ok("SysTime", LocalDateTime.now().format(TradeState.STAMP));
		case "commodity_query":
			for (Product pr : TradeState.products)
				list.add(map("CommodityID", pr.code, "CommodityName", pr.name, "CtrtSize", pr.ctrtSize,
						"MarginType", pr.marginType, "MarketID", pr.market, "Spread", pr.spread,
						"SpreadDown", pr.spreadDown, "SpreadUp", pr.spreadUp, "Status", pr.status,
						"PrevClear", pr.prevClose));
			return ok("CommodityList", list);
		case "holding_query":
			for (Holding h : a.holdings) {
				double last = Market.lastPrice(h.code), bail = h.avg * h.qty, lp = (last - h.avg) * h.qty;
				list.add(map("CommodityID", h.code, "BuyHolding", h.qty, "BuyVHolding", TradeState.sellable(a, h.code),
						"BuyAverage", TradeState.r2(h.avg), "Bail", TradeState.r2(bail),
						"MarketValue", TradeState.r2(last * h.qty), "NewPriceLP", TradeState.r2(lp),
						"LPRadio", Math.round(lp / bail * 10000) / 10000.0));
			}
			return ok("HoldingInfoList", list);
		case "firm_info": {
			double value = 0;
			for (Holding h : a.holdings)
				value += Market.lastPrice(h.code) * h.qty;
			list.add(map("InitFund", TradeState.r2(a.initFund), "CurrentFund", TradeState.r2(a.funds),
					"RealFund", TradeState.r2(TradeState.available(a)),
					"OrderFrozenFund", TradeState.r2(TradeState.frozen(a)), "CommodityValue", TradeState.r2(value),
					"CurrentRight", TradeState.r2(a.funds + value)));
			return ok("FirmInfoList", list);
		}
		case "CanBuyAmount": {
			// the most that can be bought at PRICE with the funds not frozen (shown as 最大可买)
			TradeState.product(p.get("COMMODITY_ID"));
			double price;
			try {
				price = Double.parseDouble(p.get("PRICE"));
			} catch (RuntimeException e) {
				throw new Fail("价格不正确");
			}
			list.add(map("RealFunds", price > 0 ? Math.floor(TradeState.available(a) / price) : 0));
			return ok("FirmInfoList", list);
		}
		case "order": {
			Order o = TradeState.order(a, p.get("COMMODITY_ID"), p.get("BUY_SELL"), p.get("PRICE"), p.get("QTY"));
			return ok("OrderNO", o.no);
		}
		case "order_wd":
			TradeState.cancel(a, p.get("ORDER_NO"));
			return ok(null, null);
		case "my_weekorder_query": {
			LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);
			for (Order o : TradeState.orders) {
				if (o.account == a && o.time.isAfter(weekAgo))
					list.add(orderRow(o));
			}
			return ok("WeekOrderList", list);
		}
		case "hisOrderQuery":
			for (Order o : TradeState.orders) {
				if (o.account == a && TradeState.between(o.time, start, end))
					list.add(orderRow(o));
			}
			return ok("OrderList", list);
		case "tradequery":
			for (Trade t : TradeState.trades) {
				if (t.order.account == a && TradeState.between(t.time, today, today))
					list.add(tradeRow(t));
			}
			return ok("TradeInfoList", list);
		case "HisTradeOrderQuery":
			for (Trade t : TradeState.trades) {
				if (t.order.account == a && TradeState.between(t.time, start, end))
					list.add(tradeRow(t));
			}
			return ok("OrderList", list);
		case "GetBankAccount":
			list.add(map("BankNo", a.bank.bankNo, "BankName", a.bank.bankName, "Account", a.bank.account,
					"ClientId", a.userId, "ClientName", a.name));
			return ok("BankAccountList", list);
		case "BankTradeIn":
		case "BankTradeOut":
			TradeState.transfer(a, name.equals("BankTradeIn"), p.get("Account"), p.get("Price"), p.get("TradePwd"));
			return ok(null, null);
		case "BankOrderQuery":
			for (Transfer t : TradeState.transfers) {
				if (t.account == a && TradeState.between(t.time, start, end))
					list.add(map("bankOrderId", t.no, "Createdate", Integer.parseInt(t.time.format(TradeState.DAY)),
							"ordertype", t.type, "Price", TradeState.r2(t.amount), "Remark", t.remark, "Status", t.status));
			}
			return ok("BankOrderList", list);
		case "change_password":
		case "change_Trade_password":
			TradeState.changePassword(a, name.equals("change_Trade_password"), p.get("OLD_PASSWORD"), p.get("NEW_PASSWORD"));
			return ok(null, null);
		case "scommodity_query":
			return ok("CommodityList", TradeState.offerings);
		case "ipo_order":
			return ok("OrderNO", TradeState.apply(a, p.get("COMMODITY_ID"), p.get("QTY")).no);
		case "ipo_order_wd":
			TradeState.cancelApply(a, p.get("ORDER_NO"));
			return ok(null, null);
		case "QueryApply":
		case "HisQueryApply":
			for (Apply ap : TradeState.applies) {
				if (ap.account == a && (name.equals("QueryApply") ? TradeState.between(ap.time, today, today)
						: TradeState.between(ap.time, start, end)))
					list.add(applyRow(ap, false));
			}
			return ok("OrderList", list);
		case "ApplyMchInfo":
		case "HisQueryApplyMch":
			for (Apply ap : TradeState.applies) {
				if (ap.account == a && ap.fillTime != null && (name.equals("ApplyMchInfo")
						? TradeState.between(ap.fillTime, today, today) : TradeState.between(ap.fillTime, start, end)))
					list.add(applyRow(ap, true));
			}
			return ok("OrderList", list);
		default:
			return null;
		}
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** Envelope R; key null means no ResultList. */
	static Object ok(String key, Object value) {
		Map<String, Object> reply = map("Result", map("RetCode", 0, "RetMessage", ""));
		if (key != null)
			reply.put("ResultList", map(key, value));
		return reply;
	}

	static String name(String code) {
		return TradeState.product(code).name;
	}

	/** OrderInfoData; OrderID, OrderCount, ProductName, OpenPrice and Deal are what CloseActivity reads. */
	static Object orderRow(Order o) {
		boolean filled = o.status == TradeState.FILLED;
		return map("OrderNO", o.no, "CommodityID", o.code, "CommodityName", name(o.code), "BuySell", o.buySell,
				"OrderPrice", o.price, "OrderQuantity", o.qty, "State", o.status, "Status", o.status,
				"TradePrice", filled ? o.price : 0, "TradeQuantity", filled ? o.qty : 0,
				"Date", o.time.format(TradeState.DAY), "Time", o.time.format(TradeState.HMS),
				"time", o.time.format(TradeState.HMS), "OrderID", o.no, "OrderCount", o.qty,
				"ProductName", name(o.code), "OpenPrice", o.price, "Deal", o.buySell == 1);
	}

	/** DetailsData. */
	static Object tradeRow(Trade t) {
		Order o = t.order;
		return map("OrderNO", o.no, "TradeNO", t.no, "CommodityID", o.code, "BuySell", o.buySell,
				"TradePrice", o.price, "TradeQuantity", o.qty, "TradeTime", t.time.format(TradeState.HMS),
				"Date", t.time.format(TradeState.DAY), "Time", t.time.format(TradeState.HMS), "Comm", 0);
	}

	/** SaleToday, or DetailsToday for an allotment; the adapters show Date as it comes. */
	static Object applyRow(Apply ap, boolean allotment) {
		LocalDateTime t = allotment ? ap.fillTime : ap.time;
		Map<String, Object> m = map("OrderNO", ap.no, "CommodityID", ap.offering.Code, "CommodityName",
				ap.offering.ProName, "OrderPrice", ap.offering.price, "TotalMoney", TradeState.r2(ap.offering.price * ap.qty),
				"Date", t.format(TradeState.DASHED), "Time", t.format(TradeState.HMS));
		if (allotment) {
			m.put("MQuantity", ap.qty);
			m.put("Comm", 0);
		} else {
			m.put("OrderQuantity", ap.qty);
			m.put("Status", ap.status);
		}
		return m;
	}
}
