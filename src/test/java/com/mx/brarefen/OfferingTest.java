/*
 * Robolectric tests of the primary-offering screens: the offering list with subscription, today's
 * applications with cancel, today's allotments, and two date-ranged histories. menu() logs in and
 * opens the offerings menu, and open() and offering() start each screen from the intent its tap
 * records. apply() and cancel() act and return the message of the alert the stub's reply brings,
 * found by waiting for an alert newer than the previous one. Tests check that an offering's
 * quantity left falls by a subscription and comes back after a cancel. The failure helpers reset
 * alerts first so each screen's own network tip is the one checked.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.salegood.DetailsEverActivity;
import com.mx.brarefen.main.salegood.DetailsTodayActivity;
import com.mx.brarefen.main.salegood.SaleEverListGoodsActivity;
import com.mx.brarefen.main.salegood.SaleGoodInfo;
import com.mx.brarefen.main.salegood.SaleGoodsActivity;
import com.mx.brarefen.main.salegood.SaleNewGoodsActivity;
import com.mx.brarefen.main.salegood.SaleTodayActivity;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;
import com.mx.brarefen.main.salegood.datas.SaleToday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class OfferingTest extends StubApp {

	/** Logs in and opens the offerings menu from the host's options menu. */
	private static SaleGoodsActivity menu() {
		TradeMainActivty host = startLoggedIn();
		shadowOf(host).clickMenuItem(R.string.mx_first_sale);
		// The menu activity is built from the intent the options-menu click recorded.
		return started(host, SaleGoodsActivity.class);
	}

	/** Taps a row of the offerings menu and waits until the list the screen shows has rows. */
	private static <T extends Activity> ListView open(SaleGoodsActivity menu, int row, Class<T> type, int listId) {
		menu.findViewById(row).performClick();
		ListView list = (ListView) started(menu, type).findViewById(listId);
		// Rows arrive asynchronously, so callers get the list only after it has some.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** What a row of a list shows. */
	private static String row(ListView list, int at) {
		// Renders a fresh row view from the adapter, so a row can be read whether or not it is
		// laid out on screen.
		return text(list.getAdapter().getView(at, null, list));
	}

	/** Clicks and returns the message of the alert the reply brings. */
	private static String reply(View button) {
		// Keeps the current alert so the reply's alert can be told apart from an older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return message();
	}

	/** Opens the subscription screen of the offering with the given code from the offerings list. */
	private static SaleGoodInfo offering(SaleGoodsActivity menu, String code) {
		ListView list = open(menu, R.id.sale_good, SaleNewGoodsActivity.class, R.id.sale_new_good_listview);
		int at = 0;
		// Walks positions until an item's code matches, so the wanted offering must be in the
		// list.
		while (!((NewSaleGoods) list.getItemAtPosition(at)).getCode().equals(code))
			at++;
		shadowOf(list).performItemClick(at);
		// The list's context is the offering-list activity, which records the start of the
		// subscription screen.
		return started((Activity) list.getContext(), SaleGoodInfo.class);
	}

	private static String apply(SaleGoodInfo info, long qty) {
		((EditText) info.findViewById(R.id.edt_nub_buy)).setText("" + qty);
		return reply(info.findViewById(R.id.btn_buy));
	}

	private static long left(SaleGoodInfo info) {
		// The quantity still open for subscription on this offering, with spaces around it
		// trimmed.
		return Long.parseLong(text(info.findViewById(R.id.tex_use_buy)).trim());
	}

	/** Taps the row in today's list and the popup's cancel; returns the reply shown. */
	private static String cancel(ListView today, int at) {
		shadowOf(today).performItemClick(at);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup title must show the tapped row's order number, proving it acts on that row.
		assertEquals(((SaleToday) today.getItemAtPosition(at)).getOrderNO(), text(popup.getContentView().findViewById(R.id.txt_pop_title)).trim());
		return reply(popup.getContentView().findViewById(R.id.mx_delete_undo_goods));
	}

	@Test
	public void subscribeToAnOffering() {
		SaleGoodsActivity menu = menu();
		ListView list = open(menu, R.id.sale_good, SaleNewGoodsActivity.class, R.id.sale_new_good_listview);
		// A row shows name, code, start date, end date and price, one per line.
		assertTrue(row(list, 0).startsWith("原油现货\n600003\n2024-01-01\n2099-12-31\n380.00\n"));
		SaleGoodInfo info = offering(menu, "600003");
		// The price field is prefilled from the offering as a double, so 380 shows as 380.0.
		assertEquals("380.0", ((EditText) info.findViewById(R.id.edt_price)).getText().toString());
		long left = left(info);
		assertEquals(info.getString(R.string.mx_success_open), apply(info, 10));
		// Reopening the offering reads its quantity left afresh; a subscription of 10 lowers it by
		// exactly 10.
		assertEquals(left - 10, left(offering(menu, "600003")));
	}

	@Test
	public void cancelTodaysApplication() {
		SaleGoodsActivity menu = menu();
		SaleGoodInfo info = offering(menu, "600003");
		long left = left(info);
		apply(info, 3);
		ListView today = open(menu, R.id.sale_search, SaleTodayActivity.class, R.id.sale_today_good_listview);
		// The newest application is taken to be the last row of today's list.
		int mine = today.getAdapter().getCount() - 1;
		assertTrue(row(today, mine).contains("原油现货\n"));
		// Price 380.00, quantity 3 and today's date follow each other in the row.
		assertTrue(row(today, mine).contains("380.00\n3\n" + LocalDate.now()));
		assertTrue(row(today, mine).contains(FormatUtil.getOrderStatusText(1)));
		assertEquals(menu.getString(R.string.mx_cancel_success), cancel(today, mine));
		// The row's status turns to 5 only once the list has reloaded, so the wait polls the item
		// itself.
		waitFor(() -> ((SaleToday) today.getItemAtPosition(mine)).getStatus() == 5);
		assertTrue(row(today, mine).contains(FormatUtil.getOrderStatusText(5)));
		// Cancelling returned the 3 units to the quantity left.
		assertEquals(left, left(offering(menu, "600003")));
	}

	@Test
	public void todaysFillsShowTheAllotment() {
		ListView fills = open(menu(), R.id.sale_details, DetailsTodayActivity.class, R.id.sale_details_good_listview);
		// The stub holds exactly one allotment dated today.
		assertEquals(1, fills.getAdapter().getCount());
		assertTrue(row(fills, 0).startsWith("铝现货\n"));
		assertTrue(row(fills, 0).contains(LocalDate.now() + " "));
		// Price 13800.00 times 5 units gives the 69000.00 amount shown after them.
		assertTrue(row(fills, 0).contains("13800.00\n5\n69000.00\n0.0"));
	}

	@Test
	public void applicationHistoryBetweenPickedDates() {
		SaleGoodsActivity menu = menu();
		menu.findViewById(R.id.sale_ever_search).performClick();
		SaleEverListGoodsActivity ever = started(menu, SaleEverListGoodsActivity.class);
		for (int field : new int[] { R.id.edt_starttime, R.id.edt_endtime }) {
			ever.findViewById(field).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePickerDialog months start at zero, so 5 is June and both fields become 26 June
			// 2024.
			picker.updateDate(2024, 5, 26);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> true);
		}
		// The field holds the picked date as yyyyMMdd.
		assertEquals("20240626", ((EditText) ever.findViewById(R.id.edt_endtime)).getText().toString());
		ever.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) ever.findViewById(R.id.sale_good_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("铝现货", ((SaleToday) list.getItemAtPosition(0)).getCommodityName());
		// The row shows status 3's text, then price, quantity and the application time.
		assertTrue(row(list, 0).contains(FormatUtil.getOrderStatusText(3) + "\n13800.00\n5\n2024-06-26 10:15"));
	}

	@Test
	public void fillHistoryOfToday() {
		SaleGoodsActivity menu = menu();
		menu.findViewById(R.id.details_ever_search).performClick();
		DetailsEverActivity ever = started(menu, DetailsEverActivity.class);
		ever.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) ever.findViewById(R.id.sale_good_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertTrue(row(list, 0).startsWith("铝现货\n"));
		// The history row repeats price 13800.00, 5 units and the 69000.00 amount.
		assertTrue(row(list, 0).contains("13800.00\n5\n69000.00"));
	}

	@Test
	public void overTheQuantityLeftAndCancellingTwiceAreRefused() {
		SaleGoodsActivity menu = menu();
		SaleGoodInfo info = offering(menu, "600002");
		long left = left(info);
		// One unit above the quantity left is refused with the server's reason, and nothing
		// changes.
		assertEquals("可申购数量不足", apply(info, left + 1));
		assertEquals(left, left(offering(menu, "600002")));
		// One unit is applied so there is a row to cancel twice.
		apply(offering(menu, "600002"), 1);
		ListView today = open(menu, R.id.sale_search, SaleTodayActivity.class, R.id.sale_today_good_listview);
		int mine = today.getAdapter().getCount() - 1;
		cancel(today, mine);
		waitFor(() -> ((SaleToday) today.getItemAtPosition(mine)).getStatus() == 5);
		// A second cancel on a row already at status 5 brings the server's refusal, and the row
		// keeps its cancelled status.
		assertEquals("没有可撤销的该申购", cancel(today, mine));
		assertTrue(row(today, mine).contains(FormatUtil.getOrderStatusText(5)));
		// Both the refused subscription and the cancelled one leave the quantity left where it
		// started.
		assertEquals(left, left(offering(menu, "600002")));
	}

	/** With no alert left from before, taps the view; the screen then tells of the failed network. */
	private static void failed(Activity screen, View button) {
		ShadowAlertDialog.reset();
		button.performClick();
		assertNetworkErrorShown(screen);
	}

	/** With no alert left from before, opens a screen that asks the server at once; it tells of the failed network. */
	private static <T extends Activity> T failed(SaleGoodsActivity menu, int row, Class<T> type) {
		ShadowAlertDialog.reset();
		menu.findViewById(row).performClick();
		T screen = started(menu, type);
		assertNetworkErrorShown(screen);
		return screen;
	}

	@Test
	public void eachOfferingScreenTellsOfAFailedNetwork() {
		SaleGoodsActivity menu = menu();
		// An application placed while the network is still up, so the cancel popup below has an
		// order to act on.
		apply(offering(menu, "600003"), 1);
		open(menu, R.id.sale_search, SaleTodayActivity.class, R.id.sale_today_good_listview);
		// From here every request the screens make fails.
		cutNetwork();
		SaleNewGoodsActivity goods = failed(menu, R.id.sale_good, SaleNewGoodsActivity.class);
		shadowOf((ListView) goods.findViewById(R.id.sale_new_good_listview)).performItemClick(0);
		SaleGoodInfo info = started(goods, SaleGoodInfo.class);
		((EditText) info.findViewById(R.id.edt_nub_buy)).setText("1");
		failed(info, info.findViewById(R.id.btn_buy));
		SaleTodayActivity today = failed(menu, R.id.sale_search, SaleTodayActivity.class);
		shadowOf((ListView) today.findViewById(R.id.sale_today_good_listview)).performItemClick(0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		failed(today, popup.getContentView().findViewById(R.id.mx_delete_undo_goods));
		failed(menu, R.id.sale_details, DetailsTodayActivity.class);
		// The two history screens ask nothing when they open, so only their search button is
		// checked for the failure.
		menu.findViewById(R.id.sale_ever_search).performClick();
		SaleEverListGoodsActivity applied = started(menu, SaleEverListGoodsActivity.class);
		failed(applied, applied.findViewById(R.id.btn_search));
		menu.findViewById(R.id.details_ever_search).performClick();
		DetailsEverActivity fills = started(menu, DetailsEverActivity.class);
		failed(fills, fills.findViewById(R.id.btn_search));
	}

	@Test
	public void aBuyWithNoQuantityShowsATipAndLeavesNoWait() {
		SaleGoodInfo info = offering(menu(), "600003");
		((EditText) info.findViewById(R.id.edt_nub_buy)).setText("");
		info.findViewById(R.id.btn_buy).performClick();
		assertTipShown(info.getString(R.string.sale_good_input_error));
	}
}
