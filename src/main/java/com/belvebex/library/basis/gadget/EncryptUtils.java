/*
 * Hashes text with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.belvebex.library.basis.gadget;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

	private EncryptUtils() {
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 text.
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first; masking with 0xf drops
				// sign-extension bits, so byte 0xA5 yields 'a' then '5'.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
