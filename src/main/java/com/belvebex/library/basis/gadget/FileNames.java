package com.belvebex.library.basis.gadget;

public final class FileNames {

	private FileNames() {
	}

	/**
	 * A file-name-safe key for the URL: the same URL always gives the same name.
	 */
	public static String forUrl(String url) {
		return EncryptUtils.encrypt(url);
	}

}
