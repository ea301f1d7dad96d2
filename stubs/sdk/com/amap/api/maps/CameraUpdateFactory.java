// Stand-in for the AMap map SDK: makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(target, 0f);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, 1f);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, -1f);
	}
}
