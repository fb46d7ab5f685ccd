package com.mx.brarefen;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.service.MXService;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.trade.TradeListFragment;
import com.mx.brarefen.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs the app against stubs/ the way Android starts it: the stub servers, MXApplication (made by
 * Robolectric from the manifest), MXService created as startService would, then the launcher.
 */
public abstract class StubApp {

	/** Before Robolectric makes the application, which loads the product names at once. */
	@BeforeClass
	public static void startStub() {
		// Must run before Robolectric makes the application, since the application asks the stub
		// for names as it starts.
		StubServer.start();
	}

	/** Points the app's API at a closed port, as a network that fails; requests made after it fail. */
	public static void cutNetwork() {
		// Nothing is expected to listen on port 1, so requests fail fast as on a dead network.
		ServerConfig.apiUrl = "http://" + ServerConfig.host + ":1/API";
	}

	@After
	public void restoreNetwork() {
		// Runs after every test, so a cut network never carries into the next one.
		ServerConfig.apiUrl = "http://" + ServerConfig.host + ":3131/API";
	}

	/** After a failed request: the tip tells of the network and no wait dialog is left showing. */
	public static void assertNetworkErrorShown(Activity screen) {
		assertTipShown(screen.getString(R.string.mx_net_error));
	}

	/** The tip says the text and no wait dialog is left showing. */
	public static void assertTipShown(String text) {
		waitFor(() -> text.equals(message()));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A LoadingDialog still showing after the failure fails the assertion.
			assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
		}
	}

	/** The launcher; its singleTask intents arrive through onNewIntent. */
	protected static ActivityController<TradeMainActivty> hostController;

	public static TradeMainActivty startApp() {
		// Statics outlive a test in this JVM, where a device starts each process anew: the first bid
		// list push fills the list only while defaultScale is 1, and earlier tests' screens would
		// still be listening.
		ServerConfig.defaultScale = 1d;
		// The chosen indicator is a static too and is set back to its default.
		ServerConfig.selectedIndicator = ServerConfig.defaultIndicator;
		// Listeners left by earlier tests' screens would otherwise still get events.
		ListenerRegistry.getInstance().getListeners().clear();
		// The service is created before the launcher, as on a device where startService runs
		// first.
		Robolectric.buildService(MXService.class).create();
		hostController = Robolectric.buildActivity(TradeMainActivty.class).setup();
		TradeMainActivty host = hostController.get();
		// Orders and the quote client are ready only once the stub has answered and the socket has
		// connected.
		waitFor(() -> MXApplication.getInstance().getOrderDataList().size() > 0
				&& MXApplication.getInstance().getNetClient() != null);
		return host;
	}

	/** Hands the host an intent with the given trade_key bundle, as the screens that return to it do. */
	public static void openTab(String key) {
		Intent intent = new Intent(hostController.get(), TradeMainActivty.class);
		Bundle bundle = new Bundle();
		bundle.putString(ServerConfig.tradeKeyField, key);
		intent.putExtra("bundle", bundle);
		// The launcher is singleTask, so the intent goes to onNewIntent on the existing host, not
		// to a new activity.
		hostController.newIntent(intent);
		// Runs the main looper so the fragment change has happened when this returns.
		waitFor(() -> true);
	}

	/** Types the stub's account, a password and the code shown into the host's login tab and taps login. */
	public static void typeLogin(String password) {
		openTab("14");
		// The verification code is copied from the text the login tab shows, so the code check
		// passes.
		View login = shown().getView();
		((EditText) login.findViewById(R.id.mx_login_account)).setText("10001");
		((EditText) login.findViewById(R.id.mx_login_pasw)).setText(password);
		((EditText) login.findViewById(R.id.edit_yanzheng)).setText(((TextView) login.findViewById(R.id.img_yanzheng)).getText());
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Starts the app and logs in as the stub's account; the trade menu shows. */
	public static TradeMainActivty startLoggedIn() {
		TradeMainActivty host = startApp();
		typeLogin("111111");
		waitFor(() -> shown() instanceof TradeListFragment);
		return host;
	}

	/** Starts the activity that from asked for, as Android would. */
	public static <T extends Activity> T started(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent; a second call returns the one started after
		// it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Posts to the stub's API with the logged-in session, as the app's requests do; the reply must be a success. */
	public static JSONObject api(String name, String params) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(ServerConfig.apiUrl + "/" + name).openConnection();
		post.setDoOutput(true);
		// The session id is the login's retCode. Extra params must begin with "&"; an empty string
		// sends only these fields.
		post.getOutputStream().write(("ContextType=json&USER_ID=10001&SESSION_ID="
				+ MXApplication.getInstance().getLoginInfo().getRetCode() + params).getBytes(StandardCharsets.UTF_8));
		JSONObject reply = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// Any RetCode other than 0 fails the calling test.
		assertEquals(0, reply.getJSONObject("Result").getInt("RetCode"));
		return reply;
	}

	/** The held quantity of a product, as the stub tells it. */
	public static long held(String code) throws Exception {
		JSONArray rows = api("holding_query", "").getJSONObject("ResultList").getJSONArray("HoldingInfoList");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("CommodityID").equals(code)) {
				return rows.getJSONObject(i).getLong("BuyHolding");
			}
		}
		// A product with no row counts as 0 held.
		return 0;
	}

	/** The fragment the host shows. */
	public static Fragment shown() {
		return hostController.get().getSupportFragmentManager().findFragmentById(R.id.menu_content);
	}

	/** Runs the main looper until the condition holds; Volley and the quote reader answer on their own threads. */
	public static void waitFor(BooleanSupplier condition) {
		// 20-second deadline. Sleeping 20 ms between checks lets Volley and the reader threads
		// answer, about 1000 checks at most.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The looper also runs once after the condition holds, even at the first check, so work
		// posted alongside it is done before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the latest alert (DialogHelper.showTips and showConfirm), null when none was shown. */
	public static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** What a view shows: the texts of its visible text views, one a line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
