// Stands in for the push SDK class com.ibm.mce.sdk.util.Logger: logging over android.util.Log.
package com.ibm.mce.sdk.util;

import android.util.Log;

/**
 * The SDK's log calls, passed to android.util.Log.
 */
public class Logger {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
