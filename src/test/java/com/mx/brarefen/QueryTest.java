/*
 * Robolectric tests of the order, trade and funds screens reached from the trade list fragment.
 * Orders are placed straight on the stub server through api(), priced from Market's last silver
 * price. Half that price leaves the buy open and twice it fills at once, so each test picks an
 * open or a filled order. Screens are opened from the fragment's buttons. index() and row() find a
 * list row by its first line, which holds the order or trade number, by rendering adapter views.
 * closeOfAFilledOrder builds the intent the close screen reads and is shared by the close test and
 * the network test.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.accountcost.AccountActivity;
import com.mx.brarefen.main.details.DetailsActivity;
import com.mx.brarefen.main.details.DetailsOrdActivtiy;
import com.mx.brarefen.main.details.DetailsUndoActivity;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.main.holdchange.HolderHistroyActivity;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.main.ordersearch.OrderSearchActivity;
import com.mx.brarefen.main.trade.CloseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.Market;

/** Orders and cancel, trades, histories, funds, close, query dates. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends StubApp {

	/**
	 * Commodity code of the silver that every order here buys.
	 */
	private static final String SILVER = "600001";

	@Test
	public void weekOrdersShowAnOpenOrderAndThePopupCancelsIt() throws Exception {
		TradeMainActivty host = startLoggedIn();
		// Half the last price stays below the market, so the buy stays open and can be cancelled.
		String no = order(Market.lastPrice(SILVER) / 2, 1);
		OrderSearchActivity screen = open(host, R.id.today_undo, OrderSearchActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		// The row shows the open status text once the list has loaded.
		waitFor(() -> row(list, no).contains(screen.getString(R.string.ever_undo)));

		PopupWindow popup = undo(list, no);
		assertEquals(no, ((TextView) popup.getContentView().findViewById(R.id.txt_pop_title)).getText().toString());
		// The cancel is confirmed by the row turning to the cancelled status; only then is the
		// success alert checked.
		waitFor(() -> row(list, no).contains(screen.getString(R.string.all_cancel_order)));
		assertEquals(screen.getString(R.string.mx_cancel_success), message());
	}

	@Test
	public void todaysTradesShowAFilledBuyAndToMarketOpensTheMarketTab() throws Exception {
		TradeMainActivty host = startLoggedIn();
		// Twice the last price crosses the market, so the buy fills at once.
		String no = order(Market.lastPrice(SILVER) * 2, 1);
		DetailsActivity screen = open(host, R.id.today_order, DetailsActivity.class);
		assertTradeShown(screen, no);

		screen.findViewById(R.id.btn_tomarket).performClick();
		// The market button starts the host, and the intent is handed to the running host as a new
		// one.
		hostController.newIntent(shadowOf(screen).getNextStartedActivity());
		waitFor(() -> shown() instanceof MarketFragment);
	}

	@Test
	public void tradeHistoryOfTodayHoldsTodaysFill() throws Exception {
		TradeMainActivty host = startLoggedIn();
		String no = order(Market.lastPrice(SILVER) * 2, 1);
		DetailsUndoActivity screen = open(host, R.id.ever_details, DetailsUndoActivity.class);
		screen.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) screen.findViewById(R.id.sale_good_listview);
		waitFor(() -> row(list, no).contains(screen.getString(R.string.bid_order_buy)));
	}

	@Test
	public void orderHistoryOfTodayHoldsTodaysOpenOrder() throws Exception {
		TradeMainActivty host = startLoggedIn();
		String no = order(Market.lastPrice(SILVER) / 2, 1);
		HolderHistroyActivity screen = open(host, R.id.ever_undo, HolderHistroyActivity.class);
		screen.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) screen.findViewById(R.id.sale_good_listview);
		waitFor(() -> row(list, no).contains(screen.getString(R.string.ever_undo)));
	}

	@Test
	public void fundsSummaryFreezesTheMoneyOfAnOpenBuy() throws Exception {
		TradeMainActivty host = startLoggedIn();
		AccountActivity before = funds(host);
		// Rounded to a whole price so the frozen sum compares exactly; with a last price of 7.3,
		// half is 3.65, which rounds to 4, and two units freeze 8.
		double price = Math.round(Market.lastPrice(SILVER) / 2);
		order(price, 2);
		AccountActivity after = funds(host);
		// Two units at that price move 2 × price from account_used into account_block.
		assertEquals(amount(before, R.id.account_block) + 2 * price, amount(after, R.id.account_block), 0.001);
		assertEquals(amount(before, R.id.account_used) - 2 * price, amount(after, R.id.account_used), 0.001);
		// account_catch is unchanged by an open buy.
		assertEquals(amount(before, R.id.account_catch), amount(after, R.id.account_catch), 0.001);
		// account_catch plus account_shizhi must give account_current, allowing about a cent's
		// difference between the sum and the shown total.
		assertEquals(amount(after, R.id.account_catch) + amount(after, R.id.account_shizhi),
				amount(after, R.id.account_current), 0.011);
	}

	@Test
	public void closeSellsTheChosenCountOfAFilledOrder() throws Exception {
		TradeMainActivty host = startLoggedIn();
		Intent intent = closeOfAFilledOrder(host);
		long held = held(SILVER);
		CloseActivity close = Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
		TextView count = (TextView) close.findViewById(R.id.trade_number_edit);
		// The close screen starts with the full filled count of 2.
		assertEquals("2", count.getText().toString());
		assertEquals("白银现货", ((TextView) close.findViewById(R.id.close_goodsname)).getText().toString());
		// Reduce takes the count to close from 2 to 1; after the close the field reads 0, and one
		// unit fewer is held.
		close.findViewById(R.id.trade_number_reduce).performClick();
		close.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "0".equals(count.getText().toString()));
		assertEquals(close.getString(R.string.mx_success_close), message());
		assertEquals(held - 1, held(SILVER));
	}

	@Test
	public void pickedDatesAndTimesGoToTheTradesList() {
		// Built with no intent; this screen only gathers a start date and time and passes them on.
		DetailsOrdActivtiy screen = Robolectric.buildActivity(DetailsOrdActivtiy.class).setup().get();
		// Month 0 is January, so this picks 2 January 2024.
		pick(screen.findViewById(R.id.start_date), 2024, 0, 2);
		screen.findViewById(R.id.start_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		screen.findViewById(R.id.details_search).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		// The bundle carries the query type and the start as yyyy-MM-dd HH:mm:ss, so 2 January
		// 2024 at 9:05 becomes 2024-01-02 09:05:00.
		assertEquals("104", next.getBundleExtra("bundle").getString("details"));
		assertEquals("2024-01-02 09:05:00", next.getBundleExtra("bundle").getString("start"));
	}

	@Test
	public void cancellingAFilledOrderShowsTheServersReasonAndKeepsTheRow() throws Exception {
		TradeMainActivty host = startLoggedIn();
		String no = order(Market.lastPrice(SILVER) * 2, 1);
		OrderSearchActivity screen = open(host, R.id.today_undo, OrderSearchActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.order_listview);
		// A filled order shows the dealt status, which is why its cancel is refused below.
		waitFor(() -> row(list, no).contains(screen.getString(R.string.all_order)));

		undo(list, no);
		waitFor(() -> message() != null);
		assertEquals("没有可撤销的该委托", message());
		// The refused cancel leaves the row's status as it was.
		assertTrue(row(list, no).contains(screen.getString(R.string.all_order)));
	}

	@Test
	public void anOrderHistoryRangeWithNothingInItEmptiesTheListSilently() throws Exception {
		TradeMainActivty host = startLoggedIn();
		String no = order(Market.lastPrice(SILVER) / 2, 1);
		HolderHistroyActivity screen = open(host, R.id.ever_undo, HolderHistroyActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.sale_good_listview);
		screen.findViewById(R.id.btn_search).performClick();
		// A default search first shows today's order, so the later empty list is due to the new
		// range alone.
		waitFor(() -> !row(list, no).isEmpty());

		// The range 1 to 31 January 2000 lies before any order placed by the test.
		pick(screen.findViewById(R.id.edt_starttime), 2000, 0, 1);
		pick(screen.findViewById(R.id.edt_endtime), 2000, 0, 31);
		assertEquals("20000131", ((TextView) screen.findViewById(R.id.edt_endtime)).getText().toString());
		screen.findViewById(R.id.btn_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// The latest alert is still the date picker, so no error or tip was shown for the empty
		// answer.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
	}

	/** Taps the trade menu item and starts the screen it asked for, as Android would. */
	private static <T extends Activity> T open(TradeMainActivty host, int item, Class<T> screen) {
		shown().getView().findViewById(item).performClick();
		// The host records the start, and the screen is built here from that recorded intent.
		return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	/** The position of the list's row whose first text is key, -1 when no row has it. */
	private static int index(ListView list, String key) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter, before the list has loaded, counts as no row.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Matching the key plus a newline keeps key 12 from matching a row that starts with
			// 123.
			if (text(adapter.getView(i, null, list)).startsWith(key + "\n")) {
				return i;
			}
		}
		return -1;
	}

	/** The texts of the list's row whose first text is key, "" when no row has it. */
	private static String row(ListView list, String key) {
		int i = index(list, key);
		return i < 0 ? "" : text(list.getAdapter().getView(i, null, list));
	}

	/** Taps the order's row and its popup's undo button; answers the popup. */
	private static PopupWindow undo(ListView list, String no) {
		int i = index(list, no);
		// No child view is passed; the list's click listener gets position i.
		list.performItemClick(null, i, i);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.mx_delete_undo_goods).performClick();
		return popup;
	}

	private static void assertTradeShown(DetailsActivity screen, String orderNo) {
		ListView list = (ListView) screen.findViewById(R.id.holder_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// The trades list is keyed by trade number, not order number, so the filled order's trade
		// is found in the application's trade list first.
		for (DetailsData trade : MXApplication.getInstance().getDetailsDataList()) {
			if (orderNo.equals(trade.getOrderNO())) {
				assertTrue(row(list, trade.getTradeNO()).contains(screen.getString(R.string.bid_order_buy)));
				return;
			}
		}
		// Fails when no trade in the application's list belongs to the order.
		throw new AssertionError("no trade of order " + orderNo);
	}

	/** Clicks a date field and sets the picker it opens. */
	private static void pick(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	private static AccountActivity funds(TradeMainActivty host) {
		AccountActivity screen = open(host, R.id.account_search, AccountActivity.class);
		// The funds screen counts as loaded once the account_current field is no longer empty.
		waitFor(() -> amountText(screen, R.id.account_current).length() > 0);
		return screen;
	}

	private static String amountText(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static double amount(Activity screen, int id) {
		return Double.parseDouble(amountText(screen, id));
	}

	/** Places a buy of 2 silver that fills, waits for it in this week's orders; answers the intent that closes it. */
	private static Intent closeOfAFilledOrder(TradeMainActivty host) throws Exception {
		String no = order(Market.lastPrice(SILVER) * 2, 2);
		OrderSearchActivity orders = open(host, R.id.today_undo, OrderSearchActivity.class);
		// Waits until the filled order appears before the close intent is handed out.
		waitFor(() -> !row((ListView) orders.findViewById(R.id.order_listview), no).isEmpty());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseActivity.class);
		Bundle bundle = new Bundle();
		// The close screen reads the order number from the "bundle" extra under "orderID".
		bundle.putString("orderID", no);
		intent.putExtra("bundle", bundle);
		return intent;
	}

	/** Places a buy of silver through the stub's /order with the logged-in session; answers its number. */
	private static String order(double price, int qty) throws Exception {
		// BUY_SELL=1 marks a buy, and the order number is read from the reply's ResultList.
		return api("order", "&BUY_SELL=1&COMMODITY_ID=" + SILVER + "&PRICE=" + price + "&QTY=" + qty)
				.getJSONObject("ResultList").getString("OrderNO");
	}

	@Test
	public void anEmptyCountOrACutNetworkIsToldOnEachOrderAndTradeScreen() throws Exception {
		TradeMainActivty host = startLoggedIn();
		Intent intent = closeOfAFilledOrder(host);
		cutNetwork();
		HolderHistroyActivity history = open(host, R.id.ever_undo, HolderHistroyActivity.class);
		// The order history asks nothing on opening, so only its search is expected to fail.
		history.findViewById(R.id.btn_search).performClick();
		assertNetworkErrorShown(history);

		CloseActivity close = Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
		TextView reverse = (TextView) close.findViewById(R.id.trade_fanshou_edit);
		// An empty count is refused on screen with a tip and sends no request.
		reverse.setText("");
		close.findViewById(R.id.btn_commit).performClick();
		assertTipShown(close.getString(R.string.close_input_number));
		// 0 passes the input check, so the request is tried and the cut network is reported.
		reverse.setText("0");
		close.findViewById(R.id.btn_commit).performClick();
		assertNetworkErrorShown(close);
		// Alerts are cleared before each screen that asks on opening, so each check sees that
		// screen's own tip.
		ShadowAlertDialog.reset();
		assertNetworkErrorShown(open(host, R.id.today_undo, OrderSearchActivity.class));
		ShadowAlertDialog.reset();
		assertNetworkErrorShown(open(host, R.id.today_order, DetailsActivity.class));
		DetailsUndoActivity trades = open(host, R.id.ever_details, DetailsUndoActivity.class);
		ShadowAlertDialog.reset();
		trades.findViewById(R.id.btn_search).performClick();
		assertNetworkErrorShown(trades);
	}
}
