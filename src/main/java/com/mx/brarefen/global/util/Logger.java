/*
 * Gates Android debug logging behind static flags shared across the process. debug writes through
 * Log.d only when both enabled and debugEnabled are true and the message is non-null.
 */
package com.mx.brarefen.global.util;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;
	private static boolean infoEnabled = true;
	private static boolean debugEnabled = true;
	private static boolean warnEnabled = true;
	private static boolean errorEnabled = true;

	public static void debug(String tag, String message) {
		if (message == null || !enabled || !debugEnabled)
			return;
		Log.d(tag, message);
	}

	/**
	 * Turning this off silences debug whatever debugEnabled holds.
	 */
	public static void setEnabled(boolean v) {
		Logger.enabled = v;
	}

	public static void setInfoEnabled(boolean v) {
		Logger.infoEnabled = v;
	}

	public static void setDebugEnabled(boolean v) {
		Logger.debugEnabled = v;
	}

	public static void setWarnEnabled(boolean v) {
		Logger.warnEnabled = v;
	}

	public static void setErrorEnabled(boolean v) {
		Logger.errorEnabled = v;
	}
}
