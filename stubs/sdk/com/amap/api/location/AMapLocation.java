// Stand-in for the AMap location SDK: a fix with city, address and error state, as made by
// LocationManagerProxy.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;
	private final String address;
	private final AMapLocException exception;

	AMapLocation(String provider, String city, String address, int errorCode) {
		super(provider);
		this.city = city;
		this.address = address;
		this.exception = new AMapLocException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
