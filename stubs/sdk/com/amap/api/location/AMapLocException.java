// Stand-in for the AMap location SDK: the error state of a fix; code 0 means a good fix.
package com.amap.api.location;

public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	AMapLocException(int errorCode) {
		super(errorCode == 0 ? "success" : "location failed: " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
