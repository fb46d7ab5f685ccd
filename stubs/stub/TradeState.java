/*
 * State of the stand-in trading server (see TradeApi), for runs and tests: accounts and
 * sessions, funds, orders, trades and holdings, bank transfers, new offerings and applications,
 * news and notices, loaded from stubs/data/*.json and kept in memory. The rules that change it
 * live here; TradeApi turns requests into calls and the state into replies.
 *
 * Money is price * quantity (no fees). A buy priced at or above Market.lastPrice, or a sell
 * priced at or below it, fills at once at its own price; any other order stays open (a buy
 * freezes its money, a sell its quantity) until it is cancelled. An application to an offering
 * freezes its money and stays open until the offering's EndDate has passed; then it is allotted
 * in full (the holding grows, the money is paid).
 */
package stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class TradeState {

	static final String DATA = "stubs/data/";

	/** A refusal: its message goes back to the app as RetMessage (or msg). */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	static class Product {
		String code, name, market, marginType, status;
		double prevClose, spread, spreadUp, spreadDown;
		int ctrtSize;
	}

	static class Holding {
		String code;
		long qty;
		double avg;
	}

	static class Bank {
		int bankNo;
		String bankName, account;
		double balance;
	}

	static class Pending {
		String code, time;
		long qty;
	}

	static class Account {
		String userId, password, fundPassword, name;
		double funds;
		List<Holding> holdings;
		Bank bank;
		List<Pending> applications;
		transient double initFund;
	}

	static class Offering {
		String Code, ProName, StartDate, EndDate;
		double price;
		long Amount;
	}

	static class News {
		String Id, Time, Title, Body;
	}

	static class Notice {
		String Id, Title, Date, MsgBody;
	}

	static class Session {
		String id, token;
		Account account;
	}

	static final int OPEN = 1, FILLED = 3, CANCELLED = 5;

	static class Order {
		String no, code;
		Account account;
		int buySell, status;
		double price;
		long qty;
		LocalDateTime time;
	}

	static class Trade {
		String no;
		Order order;
		LocalDateTime time;
	}

	/** type 102 in, 101 out; status 3 done (FormatUtil.getGoldTypeText, getGoldStatusText). */
	static class Transfer {
		String no, remark;
		Account account;
		int type, status;
		double amount;
		LocalDateTime time;
	}

	static class Apply {
		String no;
		Account account;
		Offering offering;
		long qty;
		int status;
		LocalDateTime time, fillTime;
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");
	static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static List<Product> products;
	static List<Account> accounts;
	static List<Offering> offerings;
	static List<News> news;
	static List<Notice> notices;
	static Map<String, Session> sessions;
	static List<Order> orders;
	static List<Trade> trades;
	static List<Transfer> transfers;
	static List<Apply> applies;
	static long seq;

	static synchronized void load() {
		products = read("products.json", Product[].class);
		accounts = read("accounts.json", Account[].class);
		offerings = read("offerings.json", Offering[].class);
		news = read("news.json", News[].class);
		notices = read("notices.json", Notice[].class);
		sessions = new HashMap<>();
		orders = new ArrayList<>();
		trades = new ArrayList<>();
		transfers = new ArrayList<>();
		applies = new ArrayList<>();
		seq = 100000;
		for (Account a : accounts) {
			a.initFund = a.funds;
			a.holdings = a.holdings == null ? new ArrayList<>() : new ArrayList<>(a.holdings);
			if (a.applications != null) {
				for (Pending p : a.applications) {
					Apply ap = new Apply();
					ap.no = next();
					ap.account = a;
					ap.offering = offering(p.code);
					ap.qty = p.qty;
					ap.status = OPEN;
					ap.time = LocalDateTime.parse(p.time, STAMP);
					applies.add(ap);
				}
			}
		}
		settle();
	}

	static <T> List<T> read(String file, Class<T[]> type) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(text, type)));
		} catch (IOException e) {
			throw new IllegalStateException("stub data " + DATA + file, e);
		}
	}

	static String next() {
		return "" + (++seq);
	}

	static String today() {
		return LocalDate.now().format(DAY);
	}

	static boolean between(LocalDateTime t, String start, String end) {
		if (start == null || end == null)
			throw new Fail("请选择查询日期");
		String day = t.format(DAY);
		return day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	// ---- sessions ----

	static Session logon(String userId, String password) {
		for (Account a : accounts) {
			if (a.userId.equals(userId) && a.password.equals(password)) {
				Session s = new Session();
				s.id = UUID.randomUUID().toString().replace("-", "");
				s.token = UUID.randomUUID().toString().replace("-", "");
				s.account = a;
				sessions.put(s.id, s);
				return s;
			}
		}
		throw new Fail("用户名或密码错误");
	}

	static Account bySession(String id) {
		Session s = id == null ? null : sessions.get(id);
		if (s == null)
			throw new Fail("未登录或登录已失效，请重新登录");
		return s.account;
	}

	static Account byToken(String token) {
		for (Session s : sessions.values()) {
			if (s.token.equals(token))
				return s.account;
		}
		throw new Fail("未登录或登录已失效，请重新登录");
	}

	// ---- products, funds, holdings ----

	/** Accepts the code, "00" + code (sell, offering) or market + code (buy). */
	static Product product(String id) {
		for (Product p : products) {
			if (p.code.equals(id) || ("00" + p.code).equals(id) || (p.market + p.code).equals(id))
				return p;
		}
		throw new Fail("商品不存在");
	}

	static Offering offering(String code) {
		for (Offering o : offerings) {
			if (o.Code.equals(code) || ("00" + o.Code).equals(code))
				return o;
		}
		throw new Fail("没有该发行商品");
	}

	/** Money held back by open buy orders and open applications. */
	static double frozen(Account a) {
		double sum = 0;
		for (Order o : orders) {
			if (o.account == a && o.status == OPEN && o.buySell == 1)
				sum += o.price * o.qty;
		}
		for (Apply ap : applies) {
			if (ap.account == a && ap.status == OPEN)
				sum += ap.offering.price * ap.qty;
		}
		return sum;
	}

	static double available(Account a) {
		return a.funds - frozen(a);
	}

	static Holding holding(Account a, String code) {
		for (Holding h : a.holdings) {
			if (h.code.equals(code))
				return h;
		}
		return null;
	}

	/** Held quantity less what open sell orders hold back. */
	static long sellable(Account a, String code) {
		Holding h = holding(a, code);
		long qty = h == null ? 0 : h.qty;
		for (Order o : orders) {
			if (o.account == a && o.status == OPEN && o.buySell == 2 && o.code.equals(code))
				qty -= o.qty;
		}
		return qty;
	}

	static void addHolding(Account a, String code, long qty, double price) {
		Holding h = holding(a, code);
		if (h == null) {
			h = new Holding();
			h.code = code;
			a.holdings.add(h);
		}
		h.avg = (h.avg * h.qty + price * qty) / (h.qty + qty);
		h.qty += qty;
	}

	// ---- orders ----

	static Order order(Account a, String commodityId, String buySell, String price, String qty) {
		Product p = product(commodityId);
		Order o = new Order();
		try {
			o.buySell = Integer.parseInt(buySell);
			o.price = Double.parseDouble(price);
			o.qty = Long.parseLong(qty);
		} catch (RuntimeException e) {
			throw new Fail("价格或数量不正确");
		}
		if (o.price <= 0 || o.qty <= 0 || (o.buySell != 1 && o.buySell != 2))
			throw new Fail("价格或数量不正确");
		if (o.buySell == 1 && o.price * o.qty > available(a))
			throw new Fail("可用资金不足");
		if (o.buySell == 2 && o.qty > sellable(a, p.code))
			throw new Fail("可卖数量不足");
		o.no = next();
		o.code = p.code;
		o.account = a;
		o.status = OPEN;
		o.time = LocalDateTime.now();
		orders.add(o);
		double last = Market.lastPrice(p.code);
		if (o.buySell == 1 ? o.price >= last : o.price <= last)
			fill(o);
		return o;
	}

	static void fill(Order o) {
		Account a = o.account;
		if (o.buySell == 1) {
			a.funds -= o.price * o.qty;
			addHolding(a, o.code, o.qty, o.price);
		} else {
			a.funds += o.price * o.qty;
			Holding h = holding(a, o.code);
			h.qty -= o.qty;
			if (h.qty == 0)
				a.holdings.remove(h);
		}
		o.status = FILLED;
		Trade t = new Trade();
		t.no = next();
		t.order = o;
		t.time = LocalDateTime.now();
		trades.add(t);
	}

	static void cancel(Account a, String orderNo) {
		for (Order o : orders) {
			if (o.account == a && o.no.equals(orderNo) && o.status == OPEN) {
				o.status = CANCELLED;
				return;
			}
		}
		throw new Fail("没有可撤销的该委托");
	}

	/** Closes count of the position a filled buy order opened: a sell at the last price. */
	static void close(Account a, String orderId, String count, String isNewOrder) {
		Order open = null;
		for (Order o : orders) {
			if (o.account == a && o.no.equals(orderId) && o.buySell == 1 && o.status == FILLED)
				open = o;
		}
		if (open == null)
			throw new Fail("没有该持仓单");
		if ("1".equals(isNewOrder))
			throw new Fail("不支持反手建仓");
		long qty;
		try {
			qty = Long.parseLong(count);
		} catch (RuntimeException e) {
			throw new Fail("数量不正确");
		}
		if (qty <= 0 || qty > sellable(a, open.code))
			throw new Fail("可平数量不足");
		Order o = new Order();
		o.no = next();
		o.code = open.code;
		o.account = a;
		o.buySell = 2;
		o.price = Market.lastPrice(open.code);
		o.qty = qty;
		o.time = LocalDateTime.now();
		orders.add(o);
		fill(o);
	}

	// ---- bank, passwords ----

	static void transfer(Account a, boolean in, String account, String amount, String fundPassword) {
		if (!a.fundPassword.equals(fundPassword))
			throw new Fail("资金密码错误");
		if (!a.bank.account.equals(account))
			throw new Fail("银行账号不符");
		double money;
		try {
			money = Double.parseDouble(amount);
		} catch (RuntimeException e) {
			throw new Fail("金额不正确");
		}
		if (money <= 0)
			throw new Fail("金额不正确");
		if (in && money > a.bank.balance)
			throw new Fail("银行余额不足");
		if (!in && money > available(a))
			throw new Fail("可出资金不足");
		a.bank.balance += in ? -money : money;
		a.funds += in ? money : -money;
		Transfer t = new Transfer();
		t.no = next();
		t.account = a;
		t.type = in ? 102 : 101;
		t.status = 3;
		t.amount = money;
		t.remark = a.bank.bankName + (in ? "转入" : "转出");
		t.time = LocalDateTime.now();
		transfers.add(t);
	}

	static void changePassword(Account a, boolean fund, String oldPassword, String newPassword) {
		if (!(fund ? a.fundPassword : a.password).equals(oldPassword))
			throw new Fail("原密码错误");
		if (fund)
			a.fundPassword = newPassword;
		else
			a.password = newPassword;
	}

	// ---- offerings ----

	static Apply apply(Account a, String commodityId, String qty) {
		Offering of = offering(commodityId);
		String day = LocalDate.now().format(DASHED);
		if (day.compareTo(of.StartDate) < 0 || day.compareTo(of.EndDate) > 0)
			throw new Fail("不在申购期内");
		Apply ap = new Apply();
		try {
			ap.qty = Long.parseLong(qty);
		} catch (RuntimeException e) {
			throw new Fail("数量不正确");
		}
		if (ap.qty <= 0 || ap.qty > of.Amount)
			throw new Fail("可申购数量不足");
		if (of.price * ap.qty > available(a))
			throw new Fail("可用资金不足");
		of.Amount -= ap.qty;
		ap.no = next();
		ap.account = a;
		ap.offering = of;
		ap.status = OPEN;
		ap.time = LocalDateTime.now();
		applies.add(ap);
		return ap;
	}

	static void cancelApply(Account a, String no) {
		for (Apply ap : applies) {
			if (ap.account == a && ap.no.equals(no) && ap.status == OPEN) {
				ap.status = CANCELLED;
				ap.offering.Amount += ap.qty;
				return;
			}
		}
		throw new Fail("没有可撤销的该申购");
	}

	/** Allots every open application whose offering's EndDate has passed. */
	static void settle() {
		String day = LocalDate.now().format(DASHED);
		for (Apply ap : applies) {
			if (ap.status == OPEN && day.compareTo(ap.offering.EndDate) > 0) {
				ap.status = FILLED;
				ap.fillTime = LocalDateTime.now();
				ap.account.funds -= ap.offering.price * ap.qty;
				addHolding(ap.account, ap.offering.Code, ap.qty, ap.offering.price);
			}
		}
	}
}
