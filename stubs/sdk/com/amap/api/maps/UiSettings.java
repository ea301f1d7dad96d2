// Stand-in for the AMap map SDK: gesture and control switches (no effect).
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
