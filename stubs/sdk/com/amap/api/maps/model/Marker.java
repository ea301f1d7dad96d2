// Stand-in for the AMap map SDK: a marker on an AMap. It is not drawn; its state (position, icon,
// title, snippet, object, info window shown) is kept for the screen and for tests.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

	private final AMap map;
	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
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

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}
}
