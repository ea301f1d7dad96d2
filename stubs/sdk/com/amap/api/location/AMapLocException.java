// Stand-in for the AMap location SDK: the error state of a fix; the stand-in's fixes are all good
// (code 0).
package com.amap.api.location;

public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	AMapLocException() {
		super("success");
	}

	public int getErrorCode() {
		return 0;
	}
}
