// Stand-in for the AMap map SDK: a marker or location icon; one drawn from a view keeps its bitmap
// so that tests can read it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The bitmap drawn by fromView, or null. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
