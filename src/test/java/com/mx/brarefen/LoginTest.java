/*
 * Robolectric tests of the login screen against a stub server. Each test starts the app through
 * the base class's helpers and drives the login form. It then checks the session and login info
 * kept by MXApplication and the password kept by PreferenceStore. A successful login waits until
 * the trade list fragment is shown. A refused login waits for an alert, checks its message and
 * asserts that no login info was stored.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.MainActivity;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.trade.TradeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubApp {

	@Test
	public void logInReachesTheTradeMenuAndRemembersThePassword() {
		startApp();
		// The remember box is looked up in the fragment shown after this tab opens, so the tab
		// must be opened before the box is touched.
		openTab("14");
		((CheckBox) shown().getView().findViewById(R.id.cb_rember)).setChecked(true);
		typeLogin("111111");
		waitFor(() -> shown() instanceof TradeListFragment);
		// The stub answers user 10001, which becomes both the session key and the user id of the
		// stored login info.
		assertEquals("10001", MXApplication.getInstance().getSessionKey());
		assertEquals("10001", MXApplication.getInstance().getLoginInfo().getUserID());
		// Because the remember box was checked before the login, the typed password reads back
		// from the preference store.
		assertEquals("111111", new PreferenceStore().getLoginPassword());
	}

	@Test
	public void aPasswordIsNotKeptWhenRememberIsOff() {
		startLoggedIn();
		// With remember left off, the stored password reads back as the empty string, not as the
		// password typed during login.
		assertEquals("", new PreferenceStore().getLoginPassword());
	}

	@Test
	public void aNetworkFailureOnLoginShowsTheTip() {
		TradeMainActivty host = startApp();
		cutNetwork();
		typeLogin("111111");
		assertNetworkErrorShown(host);
		// A failed request must leave no partial login behind.
		assertNull(MXApplication.getInstance().getLoginInfo());
	}

	@Test
	public void wrongCodeIsRefusedOnScreen() {
		startApp();
		openTab("14");
		EditText code = (EditText) shown().getView().findViewById(R.id.edit_yanzheng);
		TextView shownCode = (TextView) shown().getView().findViewById(R.id.img_yanzheng);
		// Adds one to the shown code modulo 10000, so the typed code always differs and stays
		// within four digits: 1234 becomes 1235, and 9999 wraps to 0.
		code.setText(String.valueOf((Integer.parseInt(shownCode.getText().toString()) + 1) % 10000));
		shown().getView().findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(shown().getString(R.string.mx_yanzhengma_error), message());
		// a code that is no number is refused the same way
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		code.setText("a 1");
		shown().getView().findViewById(R.id.btn_login).performClick();
		// Compared by identity, so the wait ends only when a newer alert replaces the one from the
		// first attempt.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
		assertEquals(shown().getString(R.string.mx_yanzhengma_error), message());
		assertNull(MXApplication.getInstance().getLoginInfo());
	}

	@Test
	public void wrongPasswordShowsTheServersReason() {
		startApp();
		typeLogin("999999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The screen stays the main one instead of moving on to the trade list.
		assertTrue(shown() instanceof MainActivity);
		assertEquals("用户名或密码错误", message());
		assertNull(MXApplication.getInstance().getLoginInfo());
	}
}
