package com.belvebex.library.http;

import android.util.Log;

/**
 * Debug log of the http package; silent unless debug is set (HttpHandler.configDebug).
 */
public class HttpLogger {
	
	public static boolean debug = false;
	
	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
	
}
