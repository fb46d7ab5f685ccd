package com.mx.brarefen;

import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): stubs/ up, then the app in Robolectric as Android starts it, and
 * what its first screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends StubApp {

	@Test
	public void run() {
		TradeMainActivty host = startApp();
		// Waits until bid data has arrived, so the printed screen shows it and not an empty list.
		waitFor(() -> MXApplication.getInstance().getBidDatas().size() > 0);
		System.out.println(text(host.getWindow().getDecorView()));
	}
}
