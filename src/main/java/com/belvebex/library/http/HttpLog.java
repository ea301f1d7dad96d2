package com.belvebex.library.http;

import android.util.Log;

/**
 * Debug log used by the http tasks; honours {@link HttpLogger#debug}.
 */
public class HttpLog {
	
	public static void log(String tag, String msg) {
		HttpLogger.log(tag, msg);
	}
	
	public static void log(String tag, String msg, Throwable throwable) {
		if (HttpLogger.debug) {
			Log.d(tag, msg, throwable);
		}
	}
	
}
