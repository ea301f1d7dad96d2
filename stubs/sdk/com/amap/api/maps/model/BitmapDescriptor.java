// Stand-in for the AMap map SDK: a marker or location icon, kept as a resource id or as a bitmap
// so that tests can read it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable id given to fromResource, or 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The bitmap drawn by fromView, or null. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
