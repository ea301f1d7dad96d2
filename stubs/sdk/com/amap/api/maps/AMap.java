// Stand-in for the AMap map SDK: draws no tiles. It keeps the camera, the markers, the listeners
// and the my-location layer in memory: animateCamera moves the camera at once and reports the
// change and its finish; a drag on the MapView pans the camera and a tap reports a map click at
// the camera target (taps are not projected); showInfoWindow puts the adapter's view over the
// map, and a click on it reports an info window click. Tests read getMarkers, getCameraPosition
// and getMyLocation.
package com.amap.api.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	/** The my-location layer centres the camera on the first fix. */
	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {

		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng latLng);
	}

	public interface OnMapTouchListener {

		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	// Starts over the centre of Xiamen.
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(24.4798, 118.0894), 10f);

	private OnMapTouchListener mapTouchListener;
	private OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;

	private Marker infoWindowMarker;
	private View infoWindowView;

	private float downX;
	private float downY;

	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!locationActive || location == null) {
				return;
			}
			boolean first = myLocation == null;
			myLocation = location;
			if (first && myLocationType == LOCATION_TYPE_LOCATE) {
				moveCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
						cameraPosition.zoom));
			}
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** No effect: markers are not drawn, so they are never tapped. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** No effect: the my-location layer is not drawn. */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Turning the layer on activates the location source; turning it off deactivates it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			activateLocation();
		} else {
			deactivateLocation();
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	/** The last fix the location source passed to the layer, or null. */
	public Location getMyLocation() {
		return myLocation;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * Applies the move at once: a null target keeps the target, and the zoom stays within 3 to 19.
	 */
	public void animateCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : cameraPosition.target;
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, cameraPosition.zoom + update.zoomBy));
		moveCamera(new CameraPosition(target, zoom));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Called by Marker.remove. */
	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
	}

	/**
	 * Called by Marker.showInfoWindow: shows the adapter's window (or contents) view over the map.
	 */
	public void showInfoWindow(final Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		infoWindowMarker = marker;
		if (infoWindowAdapter == null) {
			return;
		}
		View view = infoWindowAdapter.getInfoWindow(marker);
		if (view == null) {
			view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
			mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			infoWindowView = view;
		}
	}

	/** Called by Marker.hideInfoWindow. */
	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker != marker) {
			return;
		}
		if (infoWindowView != null) {
			mapView.removeView(infoWindowView);
			infoWindowView = null;
		}
		infoWindowMarker = null;
	}

	void activateLocation() {
		if (myLocationEnabled && !locationActive && locationSource != null) {
			locationActive = true;
			locationSource.activate(locationListener);
		}
	}

	void deactivateLocation() {
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}

	/**
	 * A tap reports a map click at the camera target; a drag pans the camera by the dragged
	 * distance (256-pixel Web Mercator tiles at the current zoom).
	 */
	boolean onTouch(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			int slop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
			if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
				if (mapClickListener != null) {
					mapClickListener.onMapClick(cameraPosition.target);
				}
			} else {
				LatLng target = cameraPosition.target;
				double cos = Math.cos(Math.toRadians(target.latitude));
				double metersPerPixel = 156543.03 * cos / Math.pow(2, cameraPosition.zoom);
				// Dragging the map down shows what lies north; dragging it right shows the west.
				double lat = target.latitude + dy * metersPerPixel / 111320.0;
				double lng = target.longitude - dx * metersPerPixel / (111320.0 * cos);
				moveCamera(new CameraPosition(new LatLng(lat, lng), cameraPosition.zoom));
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void moveCamera(CameraPosition position) {
		cameraPosition = position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
			cameraChangeListener.onCameraChangeFinish(position);
		}
	}
}
