package com.mx.brarefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.service.MXService;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
		StubServer.start();
	}

	/** The launcher; its singleTask intents arrive through onNewIntent. */
	protected static ActivityController<TradeMainActivty> hostController;

	public static TradeMainActivty startApp() {
		Robolectric.buildService(MXService.class).create();
		hostController = Robolectric.buildActivity(TradeMainActivty.class).setup();
		TradeMainActivty host = hostController.get();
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
		hostController.newIntent(intent);
		waitFor(() -> true);
	}

	/** The fragment the host shows. */
	public static Fragment shown() {
		return hostController.get().getSupportFragmentManager().findFragmentById(R.id.menu_content);
	}

	/** Runs the main looper until the condition holds; Volley and the quote reader answer on their own threads. */
	public static void waitFor(BooleanSupplier condition) {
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a view shows: the texts of its visible text views, one a line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
