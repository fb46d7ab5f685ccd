package com.mx.brarefen;

import com.mx.brarefen.main.MXApplication;

/**
 * MXApplication as Robolectric hosts it. Robolectric calls onTerminate after each test, which a
 * device never does; MXApplication's ends the process with System.exit, so here it does nothing.
 */
public class HostedApplication extends MXApplication {
	/**
	 * Does not call super, so System.exit never runs between tests.
	 */
	@Override
	public void onTerminate() {
	}
}
