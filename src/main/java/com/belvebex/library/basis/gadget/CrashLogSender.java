package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes flags in a private SharedPreferences file of the given name.
 */
public class CrashLogSender {

	private final SharedPreferences preferences;

	public CrashLogSender(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * False when the key was never written.
	 */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

}
