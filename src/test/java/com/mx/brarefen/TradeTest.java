/*
 * Robolectric tests of the trade screens, each starting the app anew and logging in through
 * menu(), which waits for products, holdings and the quote list. They check what the trade menu
 * loads and opens, the keep-alive after the server ends the session, and that leaving the menu
 * cancels its timer. They buy, sell and sell from the holdings popup, compare holdings and funds
 * with what the server's API reports, and check the refusal for want of funds, the network error
 * tips, and a menu restored with no login. Server state is read through StubApp.api, the app's own
 * state through MXApplication.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.MainActivity;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.accountcost.AccountActivity;
import com.mx.brarefen.main.details.DetailsActivity;
import com.mx.brarefen.main.details.DetailsUndoActivity;
import com.mx.brarefen.main.holdchange.HolderHistroyActivity;
import com.mx.brarefen.main.holdchange.HolderPostionActivity;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.main.ordersearch.OrderSearchActivity;
import com.mx.brarefen.main.trade.TradeBuyFragment;
import com.mx.brarefen.main.trade.TradeListFragment;
import com.mx.brarefen.main.trade.control.OpenProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class TradeTest extends StubApp {

	/** A process fills the quote list from its first bid-list push only (PacketParser); each test here is a new start. */
	@Test
	public void tradeMenuLoadsProductsAndHoldingsKeepsAliveAndOpensEachEntry() throws Exception {
		TradeMainActivty host = menu();
		// The first open product is the same first product the market list shows.
		OpenProduct silver = MXApplication.getInstance().getOpenProducts().get(0);
		assertEquals("白银现货", silver.getCommodityName());
		for (HolderInfo h : MXApplication.getInstance().getHolderInfos()) {
			// Each holding the app loaded must match the quantity the server's holding_query
			// reports.
			assertEquals(held(h.getCommodityID()), h.getBuyHolding());
		}

		// entries and screens are paired by index: clicking entry i must start screen i, so both
		// arrays change together.
		int[] entries = { R.id.account_search, R.id.position_search, R.id.today_undo, R.id.today_order, R.id.ever_details, R.id.ever_undo };
		Class<?>[] screens = { AccountActivity.class, HolderPostionActivity.class, OrderSearchActivity.class, DetailsActivity.class, DetailsUndoActivity.class, HolderHistroyActivity.class };
		for (int i = 0; i < entries.length; i++) {
			shown().getView().findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click's intent is
			// checked in turn.
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}

		// the two-minute keep-alive, once the server has ended the session, shows the server's reason
		api("logoff", "");
		// The private task is run directly, so the test does not wait two minutes for the timer.
		Field task = TradeListFragment.class.getDeclaredField("timerTask");
		task.setAccessible(true);
		((TimerTask) task.get(shown())).run();
		waitFor(() -> message() != null);
		// The tip shows the reason the server gave for the ended session.
		assertEquals("未登录或登录已失效，请重新登录", message());

		// another tab replaces the menu: its timer is cancelled and takes no more tasks
		Field timerField = TradeListFragment.class.getDeclaredField("timer");
		timerField.setAccessible(true);
		// The timer is taken while the menu is still shown, since shown() returns another fragment
		// once the tab changes.
		Timer timer = (Timer) timerField.get(shown());
		host.findViewById(R.id.tab_market).performClick();
		waitFor(() -> shown() instanceof MarketFragment);
		// Timer.schedule throws IllegalStateException only on a cancelled timer, which proves the
		// menu cancelled it when it was replaced.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void buyPicksAProductShowsItsQuoteAndFundsAndFillsTheOrder() throws Exception {
		menu();
		shown().getView().findViewById(R.id.bid_buy).performClick();
		waitFor(() -> shown() instanceof TradeBuyFragment);
		View buy = shown().getView();
		// Tapping the code field opens a dialog listing the products.
		buy.findViewById(R.id.edt_goodid).performClick();
		ListView goods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tas_deposit_banks);
		// Position 1 picks the second product, 600002.
		goods.performItemClick(null, 1, 1);
		assertEquals("600002", value(buy, R.id.edt_goodid));
		waitFor(() -> value(buy, R.id.up_goodsname).equals("铜现货") && value(buy, R.id.lineTitle).startsWith("M1:"));
		assertEquals("56452.0", value(buy, R.id.tv_zhangting));
		// The best ask must be above the best bid.
		assertTrue(Double.parseDouble(value(buy, R.id.sale_one_price)) > Double.parseDouble(value(buy, R.id.buy_one_price)));
		// The buyable amount must equal the funds divided by the filled price, rounded down; see
		// maxBuy.
		waitFor(() -> value(buy, R.id.tex_use_buy).equals(maxBuy(value(buy, R.id.edt_price))));

		// Tapping the fifth ask level fills the price field with that price.
		buy.findViewById(R.id.sale_five_price).performClick();
		String ask = value(buy, R.id.edt_price);
		buy.findViewById(R.id.bid_num_add).performClick();
		// The plus button raises the price by 0.01, and the minus button below lowers it back.
		assertEquals(Double.parseDouble(ask) + 0.01, Double.parseDouble(value(buy, R.id.edt_price)), 1e-6);
		buy.findViewById(R.id.bid_num_red).performClick();
		assertEquals(ask, value(buy, R.id.edt_price));
		pushQuote("600002");
		// A quote push must not overwrite a price the user has set.
		assertEquals(ask, value(buy, R.id.edt_price));
		((EditText) buy.findViewById(R.id.edt_nub_buy)).setText("1");
		long before = held("600002");
		double funds = realFund();
		buy.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> message() != null);
		assertEquals(shown().getString(R.string.mx_success_open), message());
		assertEquals(before + 1, held("600002"));
		// One unit was bought, so funds fall by the price once, within 0.01.
		assertEquals(funds - Double.parseDouble(ask), realFund(), 0.01);
		// After the fill the buyable amount is worked out again at the price that was paid.
		waitFor(() -> value(buy, R.id.tex_use_buy).equals(maxBuy(ask)));
	}

	@Test
	public void sellOfAHoldingFillsAndTheAmountToSellFollows() throws Exception {
		TradeMainActivty host = menu();
		// The sell button opens the same buy fragment in sell mode, with the first holding chosen
		// and its quantity shown as the amount available.
		shown().getView().findViewById(R.id.bid_sale).performClick();
		waitFor(() -> shown() instanceof TradeBuyFragment);
		View sell = shown().getView();
		HolderInfo first = MXApplication.getInstance().getHolderInfos().get(0);
		String code = first.getCommodityID();
		long before = held(code);
		assertEquals(code, value(sell, R.id.edt_goodid));
		assertEquals(shown().getString(R.string.bid_sale_number), value(sell, R.id.bid_direct));
		assertEquals("" + before, value(sell, R.id.tex_use_buy));
		// Waits for the bid levels to arrive before one is tapped.
		waitFor(() -> value(sell, R.id.buy_five_price).length() > 0);

		sell.findViewById(R.id.buy_five_price).performClick();
		sell.findViewById(R.id.btn_buy).performClick(); // no quantity yet: nothing is sent
		assertEquals(before, held(code));
		((EditText) sell.findViewById(R.id.edt_nub_buy)).setText("1");
		sell.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> message() != null);
		assertEquals(shown().getString(R.string.mx_success_open), message());
		assertEquals(before - 1, held(code));
		waitFor(() -> value(sell, R.id.tex_use_buy).equals("" + (before - 1)));

		// the user leaves the page before the next sell's reply lands
		sell.findViewById(R.id.btn_buy).performClick();
		host.findViewById(R.id.tab_market).performClick();
		// Runs the fragment replacement at once, so the page is surely gone before the reply is
		// handled.
		host.getSupportFragmentManager().executePendingTransactions();
		// The app's holdings must still drop to two below the start, showing the reply was applied
		// after the page was gone.
		waitFor(() -> heldInApp(code) == before - 2);
	}

	@Test
	public void holdingsListEachHoldingAndItsPopupOpensSelling() throws Exception {
		TradeMainActivty host = menu();
		shown().getView().findViewById(R.id.position_search).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The holdings screen is built from the recorded intent, as Robolectric does not start it.
		HolderPostionActivity holdings = Robolectric.buildActivity(HolderPostionActivity.class, intent).setup().get();
		ListView list = (ListView) holdings.findViewById(R.id.details_listview);
		waitFor(() -> list.getCount() > 0);
		HolderInfo first = (HolderInfo) list.getItemAtPosition(0);
		assertEquals(held(first.getCommodityID()), first.getBuyHolding());
		// The list is measured and laid out so that it creates row views; text() reads only views
		// that exist.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		// A row shows the product's name followed by its code.
		assertTrue(text(list).contains(nameOf(first.getCommodityID()) + "\n" + first.getCommodityID()));

		list.performItemClick(null, 0, 0);
		// The popup is found through the application's shadow, which records the latest popup
		// window.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(first.getCommodityID(), value(popup, R.id.txt_pop_title));
		popup.findViewById(R.id.limit_close).performClick();
		// The popup's sell action asks to start the host; as a singleTask activity it receives the
		// intent through onNewIntent.
		hostController.newIntent(shadowOf(holdings).getNextStartedActivity());
		waitFor(() -> shown() instanceof TradeBuyFragment);
		View sell = shown().getView();
		assertEquals(first.getCommodityID(), value(sell, R.id.edt_goodid));
		assertEquals(shown().getString(R.string.bid_sale_number), value(sell, R.id.bid_direct));
		// The sell page opens with the tapped holding and its whole quantity available.
		assertEquals("" + first.getBuyHolding(), value(sell, R.id.tex_use_buy));
		assertEquals(shown().getString(R.string.trade_bid_sale), host.getTitleView().getText().toString());
	}

	@Test
	public void aBuyIsRefusedForWantOfFunds() throws Exception {
		menu();
		shown().getView().findViewById(R.id.bid_buy).performClick();
		waitFor(() -> shown() instanceof TradeBuyFragment);
		View buy = shown().getView();
		waitFor(() -> value(buy, R.id.edt_price).length() > 0 && value(buy, R.id.tex_use_buy).equals(maxBuy(value(buy, R.id.edt_price))));
		String code = value(buy, R.id.edt_goodid);
		long before = held(code);
		double funds = realFund();
		((EditText) buy.findViewById(R.id.edt_nub_buy)).setText("" + (Long.parseLong(value(buy, R.id.tex_use_buy)) + 1));
		buy.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> message() != null);
		assertEquals("可用资金不足", message());
		assertEquals(before, held(code));
		// A refused order must leave the funds exactly unchanged.
		assertEquals(funds, realFund(), 0);
	}

	@Test
	public void withTheNetworkCutTheHoldingsTheBuyableAmountAndAnOrderTellTheUser() throws Exception {
		TradeMainActivty host = menu();
		// Requests made from here on fail, while the login and the loaded lists stay in the app.
		cutNetwork();
		shown().getView().findViewById(R.id.position_search).performClick();
		assertNetworkErrorShown(started(host, HolderPostionActivity.class));

		// Clears the earlier alert, so the next check must see a new tip rather than the old one.
		ShadowAlertDialog.reset();
		shown().getView().findViewById(R.id.bid_buy).performClick();
		waitFor(() -> shown() instanceof TradeBuyFragment);
		View buy = shown().getView();
		assertNetworkErrorShown(host); // the buyable amount asked for the filled price
		ShadowAlertDialog.reset();
		((EditText) buy.findViewById(R.id.edt_nub_buy)).setText("1");
		buy.findViewById(R.id.btn_buy).performClick();
		assertNetworkErrorShown(host);
	}

	@Test
	public void aTradeMenuRestoredWithoutALoginOpensTheLogin() throws Exception {
		menu();
		// a process started anew holds no login while Android restores the trade menu
		MXApplication.getInstance().setLoginInfo(null);
		// Recreating the host mimics Android restoring the trade menu.
		hostController.recreate();
		// The restored menu starts the login screen through the application, so the intent is
		// awaited there.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The login intent is handed back to the host, which shows the login tab.
		hostController.newIntent(login);
		waitFor(() -> shown() instanceof MainActivity);
	}

	/** Logs in and waits for what the trade menu loads: products, holdings, and the quote list its screens read. */
	private static TradeMainActivty menu() {
		TradeMainActivty host = startLoggedIn();
		MXApplication app = MXApplication.getInstance();
		// The buy and sell screens read the quote list, so the tests wait for it as well as for
		// products and holdings.
		waitFor(() -> app.getOpenProducts().size() > 0 && app.getHolderInfos().size() > 0 && app.getBidDatas().size() > 0);
		return host;
	}

	/** Asks the quote server for a product's quote, as the buy page does, and waits until the push has reached the screens. */
	private static void pushQuote(String code) {
		BidData bid = null;
		// The last quote whose code matches is used.
		for (BidData b : MXApplication.getInstance().getBidDatas()) {
			if (b.getCode().equals(code)) {
				bid = b;
			}
		}
		boolean[] quoted = { false };
		// Any event with ret code 4 sets the flag, and |= keeps it set once it has been seen.
		MessageListener listener = event -> quoted[0] |= event.getRetCode() == 4;
		ListenerRegistry.getInstance().addListener(listener);
		MXApplication.getInstance().getNetClient().sendAsync(new SendMessageContent(), bid, 6, 0);
		waitFor(() -> quoted[0]);
		// The listener is removed once the quote has been seen, so later pushes do not reach it.
		ListenerRegistry.getInstance().removeListener(listener);
	}

	/** The held quantity of a product in the app's holdings list. */
	private static long heldInApp(String code) {
		for (HolderInfo h : MXApplication.getInstance().getHolderInfos()) {
			if (h.getCommodityID().equals(code)) {
				return h.getBuyHolding();
			}
		}
		// A product with no holding counts as zero held.
		return 0;
	}

	private static String value(View root, int id) {
		// Reads the text of a TextView found under the root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String nameOf(String code) {
		for (OpenProduct p : MXApplication.getInstance().getOpenProducts()) {
			if (p.getCommodityID().equals(code)) {
				return p.getCommodityName();
			}
		}
		// Returns null when no open product has the code.
		return null;
	}

	private static double realFund() throws Exception {
		// Funds are read from the first row of the server's firm_info reply.
		return api("firm_info", "").getJSONObject("ResultList").getJSONArray("FirmInfoList").getJSONObject(0).getDouble("RealFund");
	}

	/** The most the funds buy at a price, as the buy screen shows it. */
	private static String maxBuy(String price) {
		try {
			// Rounds down: funds of 10000.0 at a price of 33.5 give 298.5, shown as 298.
			return "" + (long) Math.floor(realFund() / Double.parseDouble(price));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
