/*
 * Lets the user pick a permanent teaching address on an AMap map and returns it to the caller.
 * Typed text is forward-geocoded to move the camera. Every time the camera settles, its centre is
 * reverse-geocoded into formattedAddress, which is shown in addressText. Confirming returns an
 * AddressInfo with that text and the camera centre as the "address" extra. A one-shot location
 * listener centres the map on the device fix only when no address was passed in or found. MapView
 * needs the activity lifecycle calls forwarded to it, which the overrides below do.
 */
package com.melreza.teacher.user.setting.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.location.LocationHelper;

/**
 * 常驻地址设置.
 */
public class AddressActivity extends BasisActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener, LocationHelper.OnLocationUpdateListener {

	/**
	 * Free text the user types; searchAddress geocodes it.
	 */
	private EditText addressEdit;
	private MapView mapView;
	private GeocodeSearch geocodeSearch;
	/**
	 * Text from the latest reverse geocode of the camera centre; it is null when that lookup
	 * fails, and confirmAddress refuses to finish while it is empty.
	 */
	private String formattedAddress;

	private TextView addressText;

	/**
	 * Stays null until an address is passed in or found by search; while it is non-null, the
	 * location fix no longer moves the camera.
	 */
	private AddressInfo selectedAddress;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_address);

		setTitle(R.string.permanent_address);
		showBackButton();

		addressEdit = (EditText) findViewById(R.id.edit_address);
		findViewById(R.id.btn_location).setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapview);

		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
		mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
		mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
		// Each finished pan or zoom fires onCameraChangeFinish, which refreshes formattedAddress.
		mapView.getMap().setOnCameraChangeListener(this);

		// One GeocodeSearch serves both forward and reverse lookups, whose results arrive in
		// onGeocodeSearched and onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		// The zoom buttons stand in for the built-in zoom controls turned off above.
		findViewById(R.id.btn_map_location).setOnClickListener(this);
		findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		findViewById(R.id.btn_zoom_out).setOnClickListener(this);

		addressText = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// MapView must get the saved state in onCreate before it draws; onResume, onPause,
		// onSaveInstanceState and onDestroy forward the rest of the lifecycle.
		mapView.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		AddressInfo address = extras == null ? null : (AddressInfo) extras.get("address");
		// A profile without a location passes an empty address: the map then centres on the fix.
		if (address != null && !TextUtils.isEmpty(address.address)) {
			selectedAddress = address;
			addressEdit.setText(selectedAddress.address);
			addressEdit.setSelection(selectedAddress.address.length());

			// Moving the camera triggers a reverse geocode, so the address line is filled in
			// without user input.
			mapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(selectedAddress.toLatLng()));
		}

		// The dialog stays up until the first location update, which dismisses it and unregisters
		// this listener.
		showLoadingDialog();
		BasisApp.locationHelper.addListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_location:
				// Searches for the typed text; a match recentres the map.
				searchAddress();
				break;
			case R.id.btn_map_location:
				// Jumps to the helper's latest fix, whatever selectedAddress holds.
				mapView.getMap()
						.animateCamera(CameraUpdateFactory.changeLatLng(BasisApp.locationHelper.getLatLng()));
				break;
			case R.id.btn_zoom_in:
				mapView.getMap().animateCamera(CameraUpdateFactory.zoomIn());
				break;
			case R.id.btn_zoom_out:
				mapView.getMap().animateCamera(CameraUpdateFactory.zoomOut());
				break;
			case R.id.btn_confirm:
				confirmAddress();
				break;
		}
	}

	private void searchAddress() {
		String address = addressEdit.getText().toString();

		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
		} else {
			showLoadingDialog();

			GeocodeQuery query = new GeocodeQuery(address, "");
			geocodeSearch.getFromLocationNameAsyn(query);
		}
	}

	private void confirmAddress() {
		// Empty when no camera stop has been reverse-geocoded yet, or when the last lookup found
		// nothing.
		if (TextUtils.isEmpty(formattedAddress)) {
			Toast.makeText(this, "地址错误，请检查您的位置信息", Toast.LENGTH_SHORT).show();
		} else {
			if (selectedAddress == null) {
				selectedAddress = new AddressInfo();
			}
			selectedAddress.address = formattedAddress;
			// The coordinates come from the camera centre rather than from the searched point, so
			// they match the text shown; panning after a search replaces the searched position.
			LatLng latLng = mapView.getMap().getCameraPosition().target;
			selectedAddress.latitude = latLng.latitude;
			selectedAddress.longitude = latLng.longitude;

			Intent intent = new Intent();
			intent.putExtra("address", selectedAddress);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters in case the activity closes before any location update arrives.
		BasisApp.locationHelper.removeListener(this);
		mapView.onDestroy();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Looks up addresses within a 200 metre radius of the camera centre.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude,
				cameraPosition.target.longitude), 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onLocationUpdated(LocationHelper locationHelper) {
		// Only the first update is used.
		BasisApp.locationHelper.removeListener(this);
		dismissLoadingDialog();

		// Only centre on the current location when no address was passed in or found yet.
		if (locationHelper.getLocation() != null
				&& locationHelper.getLocation().getAMapException().getErrorCode() == 0) {
			if (selectedAddress == null) {
				mapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(locationHelper.getLatLng()));
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissLoadingDialog();

		// A non-zero code only closes the dialog, with no message.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used.
				GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
				selectedAddress = new AddressInfo();
				selectedAddress.address = geocodeAddress.getFormatAddress();
				selectedAddress.longitude = geocodeAddress.getLatLonPoint()
						.getLongitude();
				selectedAddress.latitude = geocodeAddress.getLatLonPoint().getLatitude();

				// The camera move then reverse-geocodes the point, so the text shown comes from
				// that lookup, not from getFormatAddress here.
				mapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(selectedAddress.toLatLng()));
			} else {
				Toast.makeText(this, "检索不到您的地址", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				formattedAddress = result.getRegeocodeAddress().getFormatAddress();
			} else {
				formattedAddress = null;
			}
		} else {
			formattedAddress = null;
		}

		// Covers both a failed lookup and a result without an address.
		if (formattedAddress == null) {
			addressText.setText("找不到该地址");
		} else {
			addressText.setText("教学地点在 “" + formattedAddress + "” 附近");
		}
	}
}
