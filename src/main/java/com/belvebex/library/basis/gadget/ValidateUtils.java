package com.belvebex.library.basis.gadget;

public final class ValidateUtils {

	private ValidateUtils() {
	}

	/**
	 * A password has at least 6 characters.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= 6;
	}

}
