package com.belvilio.mmutils;

import android.util.Log;

/** The readers' log, written to android.util.Log under one tag. */
public class Logger {
	public static final String TAG = "mmutils";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	/**
	 * Passing e lets Log print its stack trace under the same tag as the message.
	 */
	public static void logError(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
