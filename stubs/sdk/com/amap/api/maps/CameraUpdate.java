// Stand-in for the AMap map SDK: a camera move, applied by AMap.animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	/** The new target, or null to keep the target. */
	final LatLng target;
	/** Added to the zoom level. */
	final float zoomBy;

	CameraUpdate(LatLng target, float zoomBy) {
		this.target = target;
		this.zoomBy = zoomBy;
	}
}
