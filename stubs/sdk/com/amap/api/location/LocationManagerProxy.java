// Stand-in for the AMap location SDK: no GPS, network or native code. It reports a made-up fix on
// the main looper, soon after requestLocationData and then every minTime milliseconds. The fix
// comes from the system properties stub.location.lat, stub.location.lng, stub.location.city and
// stub.location.address (default: the centre of Xiamen), or from setFix, which a test calls to
// change the fixes reported from then on.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class LocationManagerProxy {

	private static Double fixLatitude;
	private static Double fixLongitude;
	private static String fixCity;
	private static String fixAddress;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Replaces the position of the fixes reported from now on.
	 */
	public static void setFix(double latitude, double longitude, String city, String address) {
		fixLatitude = latitude;
		fixLongitude = longitude;
		fixCity = city;
		fixAddress = address;
	}

	/**
	 * Reports a fix now and then every minTime milliseconds (only once when minTime is not
	 * positive). minDistance is not used: the stand-in does not move by itself.
	 */
	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(makeFix(provider));
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				}
			}
		});
	}

	private static AMapLocation makeFix(String provider) {
		double lat = fixLatitude != null ? fixLatitude : Double.parseDouble(System.getProperty("stub.location.lat", "24.4798"));
		double lng = fixLongitude != null ? fixLongitude : Double.parseDouble(System.getProperty("stub.location.lng", "118.0894"));
		String city = fixCity != null ? fixCity : System.getProperty("stub.location.city", "厦门");
		String address = fixAddress != null ? fixAddress : System.getProperty("stub.location.address", "福建省厦门市思明区");
		AMapLocation location = new AMapLocation(provider, city, address);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(30f);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}
}
