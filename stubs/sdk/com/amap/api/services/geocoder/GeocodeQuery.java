// Stand-in for the AMap search SDK: a forward geocoding query (a place or address text, and a
// city to limit the search to, or "" for any city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
