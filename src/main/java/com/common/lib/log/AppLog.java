/*
 * Writes log lines under the shared AppConfig.TAG tag. The public debug, info and warn methods all
 * pass their Android priority to printLog, which formats the message and prints it.
 */
package com.common.lib.log;

import android.util.Log;

import com.common.lib.core.AppConfig;

/**
 * 日志
 */
public final class AppLog {
	
	private static void printLog(int type, Throwable e, String msg, Object... args) {
		// Formatting runs only when arguments are given, so a message holding a literal % with no
		// arguments is logged unchanged.
		if (args.length > 0) {
			msg = String.format(msg, args);
		}

		if (e != null) {
			if (msg == null) {
				msg = e.getMessage();
			}
			// When a throwable is given, its stack trace goes on a new line after the message, and
			// its own message is used if none was passed.
			msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(e));
		}

		Log.println(type, AppConfig.TAG, msg);
	}
	
	public static void debug(final String msg, final Object... args) {
		printLog(Log.DEBUG, null, msg, args);
	}
	
	public static void info(final String msg, final Object... args) {
		printLog(Log.INFO, null, msg, args);
	}
	
	public static void warn(final String msg, final Object... args) {
		printLog(Log.WARN, null, msg, args);
	}
	
}
