// Stand-in for the AMap map SDK: a marker on an AMap. It is not drawn; its position, icon and
// object are kept for the screen and for tests (title and snippet are not shown, so not kept).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

	private final AMap map;
	private final LatLng position;
	private BitmapDescriptor icon;
	private Object object;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.getPosition();
		this.icon = options.getIcon();
	}

	public void remove() {
		map.removeMarker(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
	}

	public void setSnippet(String snippet) {
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}
}
