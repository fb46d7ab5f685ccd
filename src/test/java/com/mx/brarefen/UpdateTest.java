/*
 * Drives the update screen, reached from the main screen's update menu item, through log-out and
 * version checks. Each test starts the app, logged in or not, opens the screen with openUpdate,
 * clicks a view and reads the latest alert dialog. The version test swaps the static
 * StubServer.updateFile for a temporary file and restores it in a finally block, so later tests
 * see the usual file.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.trade.TradeListFragment;
import com.mx.brarefen.main.update.UpdateActivtity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends StubApp {

	@Test
	public void logOutEndsTheSessionAndReturnsToLogin() {
		UpdateActivtity update = openUpdate(startLoggedIn());
		update.findViewById(R.id.tx_cancel).performClick();
		// Clicking cancel does not log out at once; it first shows a confirmation with the log-out
		// prompt.
		assertEquals(update.getString(R.string.mx_is_logout), message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Log-out finishes asynchronously, so the test waits for the login info to clear before it
		// reads the started activity.
		waitFor(() -> MXApplication.getInstance().getLoginInfo() == null);
		Intent back = shadowOf(update).getNextStartedActivity();
		assertEquals(TradeMainActivty.class.getName(), back.getComponent().getClassName());
		assertEquals("14", back.getBundleExtra("bundle").getString(ServerConfig.tradeKeyField));
		assertNull(MXApplication.getInstance().getSessionKey());
	}

	@Test
	public void logOutConfirmedAfterALoginMadeSinceTheScreenOpenedTellsOfAFailedNetwork() {
		TradeMainActivty host = startApp();
		// The network is down while the screen opens and back before the login, so the login
		// happens after the screen is already showing.
		cutNetwork();
		UpdateActivtity update = openUpdate(host);
		restoreNetwork();
		typeLogin("111111");
		waitFor(() -> shown() instanceof TradeListFragment);
		update.findViewById(R.id.tx_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming now ends with the network error, and the login stays in place.
		assertNetworkErrorShown(update);
		assertNotNull(MXApplication.getInstance().getLoginInfo());
	}

	@Test
	public void updateCheckTellsOfANewerVersionAndOfNoneWhenTheSame() throws Exception {
		UpdateActivtity update = openUpdate(startApp());
		update.findViewById(R.id.mx_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(message().contains("1.1"));

		File same = File.createTempFile("update", ".xml");
		// Version 1 named 1.0: the check should report that no newer version exists.
		Files.writeString(same.toPath(), "<update><version>1</version><name>1.0</name><url>u</url><updateLog>l</updateLog></update>");
		File served = StubServer.updateFile;
		StubServer.updateFile = same;
		try {
			AlertDialog newer = ShadowAlertDialog.getLatestAlertDialog();
			update.findViewById(R.id.mx_update).performClick();
			// The first check's dialog stays the latest until a new one is shown, so the wait
			// compares against that object rather than testing for null.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != newer);
			assertEquals(update.getString(R.string.mx_update_none), message());
		} finally {
			StubServer.updateFile = served;
		}
	}

	private static UpdateActivtity openUpdate(TradeMainActivty host) {
		// Robolectric does not start the activity by itself, so the intent the host started is
		// used to build and set up the update activity.
		shadowOf(host).clickMenuItem(R.string.mx_menu_update);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(UpdateActivtity.class, intent).setup().get();
	}
}
