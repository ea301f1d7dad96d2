// Stand-in for the AMap location SDK: a good fix with city and address, as made by
// LocationManagerProxy.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;
	private final String address;
	private final AMapLocException exception = new AMapLocException();

	AMapLocation(String provider, String city, String address) {
		super(provider);
		this.city = city;
		this.address = address;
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
