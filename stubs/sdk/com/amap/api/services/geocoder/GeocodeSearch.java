// Stand-in for the AMap search SDK: answers from the table in Places.java, not from the
// geocoding service, always on the main looper. Forward geocoding returns the places whose name
// or address contains the typed text (or whose name the text contains), limited to the query's
// city when one is given; reverse geocoding returns the address of the nearest place within 50
// km. A query that finds nothing answers code 0 with no match; a query that cannot be run (no
// text, a point off the globe) answers a non-zero code and a null result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {

		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private static final int CODE_OK = 0;
	private static final int CODE_INVALID_QUERY = 1;
	private static final double MAX_DISTANCE_METERS = 50000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final GeocodeResult result;
		final int code;
		String text = query == null || query.locationName == null ? "" : query.locationName.trim();
		if (text.length() == 0) {
			result = null;
			code = CODE_INVALID_QUERY;
		} else {
			List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
			for (Places.Place place : Places.ALL) {
				boolean inCity = TextUtils.isEmpty(query.city) || place.address.contains(query.city);
				boolean matches = place.name.contains(text) || place.address.contains(text) || text.contains(place.name);
				if (inCity && matches) {
					list.add(new GeocodeAddress(place.address, new LatLonPoint(place.latitude, place.longitude)));
				}
			}
			result = new GeocodeResult(list);
			code = CODE_OK;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, code);
				}
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result;
		final int code;
		LatLonPoint point = query == null ? null : query.point;
		if (point == null || !(Math.abs(point.getLatitude()) <= 90) || !(Math.abs(point.getLongitude()) <= 180)) {
			result = null;
			code = CODE_INVALID_QUERY;
		} else {
			Places.Place nearest = null;
			double best = MAX_DISTANCE_METERS;
			for (Places.Place place : Places.ALL) {
				double d = distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude);
				if (d <= best) {
					best = d;
					nearest = place;
				}
			}
			result = new RegeocodeResult(nearest == null ? null : new RegeocodeAddress(nearest.address));
			code = CODE_OK;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
