// Stand-in for the AMap map SDK: gesture and control switches (kept, no effect).
package com.amap.api.maps;

public class UiSettings {

	private boolean rotateGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
