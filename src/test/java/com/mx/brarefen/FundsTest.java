/*
 * Robolectric tests that drive the password-change, fund-transfer and transfer-history screens
 * through their real views, with the helpers from StubApp. fromMenu clicks the options-menu entry,
 * and opened clicks an entry and returns the activity it asked to start. answer clicks a button,
 * waits until an alert dialog newer than the last one appears, and returns that dialog's message.
 * Each test starts from startApp or startLoggedIn. cutNetwork makes later requests fail, which
 * brings up the mx_net_error tip.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.accountcost.AccountActivity;
import com.mx.brarefen.main.more.ChangeWordActivity;
import com.mx.brarefen.main.more.GoldMenuActivity;
import com.mx.brarefen.main.more.MoreTradeActivity;
import com.mx.brarefen.main.more.view.EverBankActivity;
import com.mx.brarefen.main.more.view.InGoldActivity;
import com.mx.brarefen.main.more.view.OutGoldActivity;
import com.mx.brarefen.main.more.view.TodayBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * StubApp supplies startApp, startLoggedIn, started, waitFor, cutNetwork, message, shown, text and
 * hostController used below.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsTest extends StubApp {

	@Test
	public void changesTheLoginOrTheFundPasswordByTheChosenLabel() {
		ChangeWordActivity change = fromMore(startLoggedIn(), R.id.rl_changepsw, ChangeWordActivity.class);
		TextView type = (TextView) change.findViewById(R.id.edit_envir);
		// The screen opens on the login-password label.
		assertEquals("登录密码", type.getText().toString());
		// each label changes its own password (/change_password, /change_Trade_password): its old one is
		// accepted, and the new one is what counts next
		assertEquals(change.getString(R.string.change_success), changePassword(change, "111111", "123456"));
		// Using the new password as the old one here both proves the change took effect and
		// restores 111111.
		assertEquals(change.getString(R.string.change_success), changePassword(change, "123456", "111111"));

		type.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.mx_deposit_banks);
		// The popup lists only the other password type.
		assertEquals(1, types.getAdapter().getCount());
		types.performItemClick(null, 0, 0);
		assertEquals("资金密码", type.getText().toString());
		// The fund password starts at 222222, the value the transfer tests also use.
		assertEquals(change.getString(R.string.change_success), changePassword(change, "222222", "333333"));
		assertEquals(change.getString(R.string.change_success), changePassword(change, "333333", "222222"));
	}

	@Test
	public void transferInFillsTheFormFromTheBankAccountAndIsAccepted() {
		GoldMenuActivity menu = goldMenu();
		InGoldActivity in = opened(menu, R.id.rl_ingold, InGoldActivity.class);
		// These fields are filled from the bank account that goldMenu waited to load.
		assertEquals("示例银行", ((EditText) in.findViewById(R.id.edt_sign_bank)).getText().toString());
		assertEquals("测试客户", ((EditText) in.findViewById(R.id.edt_account_name)).getText().toString());
		assertEquals(in.getString(R.string.in_gold_success), transfer(in, R.id.edt_in_gold, R.id.edt_in_paswd, R.id.btn_in_gold, "100", "222222"));
	}

	@Test
	public void transferOutIsAccepted() {
		GoldMenuActivity menu = goldMenu();
		OutGoldActivity out = opened(menu, R.id.rl_outgold, OutGoldActivity.class);
		assertEquals(out.getString(R.string.out_gold_success), transfer(out, R.id.edt_out_gold, R.id.edt_out_paswd, R.id.btn_out_gold, "50", "222222"));
	}

	@Test
	public void todaysTransfersListEachWithItsTypeAmountAndStatus() {
		GoldMenuActivity menu = goldMenu();
		// Counted first, so the check below depends only on the two transfers made in this test.
		int before = todayRows(menu).getCount();
		transfer(opened(menu, R.id.rl_ingold, InGoldActivity.class), R.id.edt_in_gold, R.id.edt_in_paswd, R.id.btn_in_gold, "12.5", "222222");
		transfer(opened(menu, R.id.rl_outgold, OutGoldActivity.class), R.id.edt_out_gold, R.id.edt_out_paswd, R.id.btn_out_gold, "7.25", "222222");
		ListAdapter rows = todayRows(menu);
		assertEquals(before + 2, rows.getCount());
		// text() joins each row's fields with newlines: a number, eight digits, the amount, the
		// type, the status and a remark naming the bank.
		assertTrue(row(rows, before).matches("(?s)\\d+\n\\d{8}\n12\\.5\n入金\n成功\n示例银行转入\n"));
		assertTrue(row(rows, before + 1).matches("(?s)\\d+\n\\d{8}\n7\\.25\n出金\n成功\n示例银行转出\n"));
	}

	@Test
	public void transferHistoryListsTheTransfersBetweenThePickedDates() {
		GoldMenuActivity menu = goldMenu();
		transfer(opened(menu, R.id.rl_ingold, InGoldActivity.class), R.id.edt_in_gold, R.id.edt_in_paswd, R.id.btn_in_gold, "3.5", "222222");
		EverBankActivity ever = opened(menu, R.id.rl_ever_stream, EverBankActivity.class);
		ListView list = (ListView) ever.findViewById(R.id.today_gold_listview);
		// History loads by itself when the screen opens, and the newest transfer is the last row.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertTrue(row(list.getAdapter(), list.getAdapter().getCount() - 1).contains("3.5\n入金\n"));

		// DatePickerDialog months are zero-based, so 0 is January and 11 is December; the field
		// then shows yyyyMMdd.
		pickDate(ever, R.id.edt_starttime, 2000, 0, 1);
		pickDate(ever, R.id.edt_endtime, 2000, 11, 31);
		assertEquals("20000101", ((EditText) ever.findViewById(R.id.edt_starttime)).getText().toString());
		assertEquals("20001231", ((EditText) ever.findViewById(R.id.edt_endtime)).getText().toString());
		ever.findViewById(R.id.btn_search).performClick();
		// A range with no transfers empties the list.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void wrongFundPasswordIsRefusedAndRecordsNoTransfer() {
		GoldMenuActivity menu = goldMenu();
		int before = todayRows(menu).getCount();
		InGoldActivity in = opened(menu, R.id.rl_ingold, InGoldActivity.class);
		// 111111 is the login password, so the fund check fails with this message.
		assertEquals("资金密码错误", transfer(in, R.id.edt_in_gold, R.id.edt_in_paswd, R.id.btn_in_gold, "100", "111111"));
		// The refused transfer adds no row.
		assertEquals(before, todayRows(menu).getCount());
	}

	@Test
	public void wrongOldPasswordOrUnequalNewOnesChangeNothing() {
		ChangeWordActivity change = fromMore(startLoggedIn(), R.id.rl_changepsw, ChangeWordActivity.class);
		assertEquals("原密码错误", changePassword(change, "222222", "123456"));
		// The old password is right but the confirmation differs, and this is answered with a
		// toast, not a tip dialog.
		type(change, "111111", "123456", "654321");
		change.findViewById(R.id.btn_end).performClick();
		assertEquals(change.getString(R.string.change_eith), ShadowToast.getTextOfLatestToast());
		// neither changed it: the login password is still the old one
		assertEquals(change.getString(R.string.change_success), changePassword(change, "111111", "111111"));
	}

	@Test
	public void withNoBankAccountTheTransferScreensOpenEmptyAndSendNothing() {
		TradeMainActivty host = startLoggedIn();
		// the bank accounts never arrive
		cutNetwork();
		GoldMenuActivity menu = fromMore(host, R.id.rl_yinzheng, GoldMenuActivity.class);
		InGoldActivity in = opened(menu, R.id.rl_ingold, InGoldActivity.class);
		assertEquals("", ((EditText) in.findViewById(R.id.edt_sign_bank)).getText().toString());
		((EditText) in.findViewById(R.id.edt_in_gold)).setText("100");
		((EditText) in.findViewById(R.id.edt_in_paswd)).setText("222222");
		in.findViewById(R.id.btn_in_gold).performClick();
		OutGoldActivity out = opened(menu, R.id.rl_outgold, OutGoldActivity.class);
		assertEquals("", ((EditText) out.findViewById(R.id.edt_sign_bank)).getText().toString());
		((EditText) out.findViewById(R.id.edt_out_gold)).setText("50");
		((EditText) out.findViewById(R.id.edt_out_paswd)).setText("222222");
		out.findViewById(R.id.btn_out_gold).performClick();
		// Lets pending work run before checking that neither click produced a tip.
		waitFor(() -> true);
		// No tip at all appeared from either screen.
		assertNull(message());
	}

	@Test
	public void aNetworkFailureOnTheFundsScreensShowsTheTip() {
		GoldMenuActivity menu = goldMenu();
		// The host activity is needed again later to open the account screen.
		TradeMainActivty host = hostController.get();
		cutNetwork();
		String failed = menu.getString(R.string.mx_net_error);
		InGoldActivity in = opened(menu, R.id.rl_ingold, InGoldActivity.class);
		assertEquals(failed, transfer(in, R.id.edt_in_gold, R.id.edt_in_paswd, R.id.btn_in_gold, "100", "222222"));
		OutGoldActivity out = opened(menu, R.id.rl_outgold, OutGoldActivity.class);
		assertEquals(failed, transfer(out, R.id.edt_out_gold, R.id.edt_out_paswd, R.id.btn_out_gold, "50", "222222"));
		// Today's transfers ask the server as the screen opens, so the failure tip arrives without
		// a click.
		assertNetworkErrorShown(openedWithATip(menu, R.id.rl_today_stream, TodayBankActivity.class));
		EverBankActivity ever = openedWithATip(menu, R.id.rl_ever_stream, EverBankActivity.class);
		// History fails once on opening and again on search.
		assertEquals(failed, answer(ever.findViewById(R.id.btn_search)));
		assertNetworkErrorShown(ever);

		ChangeWordActivity change = fromMore(host, R.id.rl_changepsw, ChangeWordActivity.class);
		assertEquals(failed, changePassword(change, "111111", "123456"));
		// Switches to the fund password, whose change fails the same way.
		change.findViewById(R.id.edit_envir).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.mx_deposit_banks)).performItemClick(null, 0, 0);
		assertEquals(failed, changePassword(change, "222222", "333333"));

		// Taken before opening the account screen, so the wait below only ends on a new tip.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		shown().getView().findViewById(R.id.account_search).performClick();
		AccountActivity funds = started(host, AccountActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
		assertNetworkErrorShown(funds);
	}

	@Test
	public void moreTradeAsksForALoginFirst() {
		MoreTradeActivity more = fromMenu(startApp());
		// While logged out, the funds entry only shows a toast, and the password entry starts no
		// activity.
		more.findViewById(R.id.rl_yinzheng).performClick();
		assertEquals(more.getString(R.string.sale_fist_login), ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.rl_changepsw).performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	// ---- through the screens ----

	private static MoreTradeActivity fromMenu(TradeMainActivty host) {
		// The menu item is found by its title string.
		shadowOf(host).clickMenuItem(R.string.mx_more_trade);
		return started(host, MoreTradeActivity.class);
	}

	private static <T extends Activity> T fromMore(TradeMainActivty host, int item, Class<T> screen) {
		return opened(fromMenu(host), item, screen);
	}

	/** The funds menu once its bank accounts have loaded (the transfer screens read them). */
	private static GoldMenuActivity goldMenu() {
		GoldMenuActivity menu = fromMore(startLoggedIn(), R.id.rl_yinzheng, GoldMenuActivity.class);
		// The transfer screens read the bank accounts from the application when they open, so
		// their fields are only filled once this list is loaded.
		waitFor(() -> MXApplication.getInstance().getBankAccounts().size() > 0);
		return menu;
	}

	/** Taps an entry and starts the activity it asked for, as Android would. */
	private static <T extends Activity> T opened(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		return started(from, screen);
	}

	/** Opens a screen that asks the server as it starts, once a tip has answered. */
	private static <T extends Activity> T openedWithATip(Activity from, int entry, Class<T> screen) {
		// getLatestAlertDialog returns the last dialog ever shown, so it is remembered before the
		// click; otherwise a stale dialog could end the wait at once.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		T opened = opened(from, entry, screen);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
		return opened;
	}

	/** Types amount and fund password, submits, and returns the tip that answers. */
	private static String transfer(Activity screen, int amount, int password, int submit, String money, String fundPassword) {
		((EditText) screen.findViewById(amount)).setText(money);
		((EditText) screen.findViewById(password)).setText(fundPassword);
		return answer(screen.findViewById(submit));
	}

	private static void type(ChangeWordActivity change, String old, String fresh, String confirm) {
		((EditText) change.findViewById(R.id.mx_psword_old)).setText(old);
		((EditText) change.findViewById(R.id.mx_psword_new)).setText(fresh);
		((EditText) change.findViewById(R.id.edit_psw_ok)).setText(confirm);
	}

	private static String changePassword(ChangeWordActivity change, String old, String fresh) {
		type(change, old, fresh, fresh);
		return answer(change.findViewById(R.id.btn_end));
	}

	/** Clicks and waits for a new tip; returns its message. */
	private static String answer(android.view.View button) {
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
		return message();
	}

	/** Opens today's transfers from the funds menu and returns its rows once loaded. */
	private static ListAdapter todayRows(GoldMenuActivity menu) {
		TodayBankActivity today = opened(menu, R.id.rl_today_stream, TodayBankActivity.class);
		// The loading dialog closing marks that the list has its rows.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ((ListView) today.findViewById(R.id.today_gold_listview)).getAdapter();
	}

	private static String row(ListAdapter rows, int index) {
		// A fresh row view is built from the adapter and flattened to its text.
		return text(rows.getView(index, null, null));
	}

	private static void pickDate(EverBankActivity ever, int field, int year, int month, int day) {
		ever.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the date on the dialog and presses OK, as a user would.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the date listener fill in the field before the caller reads it.
		waitFor(() -> true);
	}
}
