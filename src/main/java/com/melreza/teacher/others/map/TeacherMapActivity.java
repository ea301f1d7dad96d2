/*
 * Shows nearby teachers as markers on an AMap map. Once the map activates this activity as its
 * location source, fixes arrive through LocationHelper. Each valid fix moves the my-location dot
 * and calls loadTeachers, which turns filters, sort and position into request parameters.
 * onResponseSuccess replaces all markers, attaching a TeacherItemBean to each and loading its
 * avatar through MarkerIconListener. Tapping a marker centres it and opens the window built by
 * getInfoWindow, and tapping that window opens teacher details; map taps or user-driven camera
 * moves close it, tracked through selectedMarker and userTouching.
 */
package com.melreza.teacher.others.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.belvebex.library.bitmap.OnSimpleBitmapListener;
import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.SortItemBean;
import com.melreza.teacher.bean.SubjectTypeItemBean;
import com.melreza.teacher.bean.TeacherItemBean;
import com.melreza.teacher.bean.TeacherListBean;
import com.melreza.teacher.location.LocationHelper;
import com.melreza.teacher.others.FilterBean;
import com.melreza.teacher.others.filter.time.TimeFilterItem;
import com.melreza.teacher.others.filter.way.WayFilterItem;
import com.melreza.teacher.user.index.TeacherDetailsActivity;

import java.util.ArrayList;
import java.util.Map;

public class TeacherMapActivity extends BasisActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
		AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapTouchListener,
		AMap.OnMarkerClickListener, LocationSource, LocationHelper.OnLocationUpdateListener {

	/**
	 * A bitmap request that also carries the marker to re-icon once the avatar loads; the marker
	 * is assigned after construction.
	 */
	class MarkerDisplayView extends DisplayView {

		Marker marker;

		public MarkerDisplayView(String... viewUrls) {
			super(viewUrls);
		}
	}

	private MapView mapView;

	/**
	 * Set in activate and cleared in deactivate; while null, location fixes are not forwarded to
	 * the map.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;

	private TeacherListBean teacherList;

	/**
	 * The marker whose info window is open; set when the window is built and cleared when it is
	 * hidden.
	 */
	private Marker selectedMarker;
	
	private SubjectTypeItemBean subjectType;
	
	private SortItemBean sortItem;
	
	/**
	 * Without intent extras, an empty FilterBean is used so that loadTeachers can read its fields;
	 * subjectType and sortItem may stay null and are checked there.
	 */
	private FilterBean filterParams;
	
	/**
	 * Markers from the last response, kept so the next response can remove them before adding new
	 * ones.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	
	/**
	 * Becomes true when a finger goes down on the map, so that only user-driven camera moves close
	 * the info window, not the animation started by onMarkerClick.
	 */
	private boolean userTouching = false;

	/**
	 * Shared by every marker's avatar request.
	 */
	private OnSimpleBitmapListener bitmapListener = new MarkerIconListener(this);
	
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_teacher_map);
		setTitle(R.string.nearby_teacher);
		showBackButton();
		mapView = (MapView) this.findViewById(R.id.mapview);
		mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
		mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
		// The activity is every map listener and the info window adapter, so these callbacks share
		// selectedMarker and userTouching.
		mapView.getMap().setOnMapTouchListener(this);
		mapView.getMap().setOnMapClickListener(this);
		mapView.getMap().setOnCameraChangeListener(this);
		mapView.getMap().setOnMarkerClickListener(this);
		mapView.getMap().setOnInfoWindowClickListener(this);
		mapView.getMap().setInfoWindowAdapter(this);
		
		this.findViewById(R.id.btn_location).setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_out).setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The MapView needs its lifecycle forwarded; this call and the overrides below pass on
		// each stage.
		mapView.onCreate(savedInstanceState);
		
		// 显示老师列表时选择的筛选项
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			subjectType = (SubjectTypeItemBean) bundle.get("selectTypeItemBean");
			sortItem = (SortItemBean) bundle.get("sortItemBean");
			filterParams = (FilterBean) bundle.get("filterBean");
		} else {
			filterParams = new FilterBean();
		}

		MyLocationStyle s = new MyLocationStyle();
		s.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position_circle));
		// The same ARGB colour with alpha 0x33 is used for the stroke and the fill, so the
		// accuracy circle stays translucent.
		s.strokeColor(0x333a97fc);
		s.radiusFillColor(0x333a97fc);
		mapView.getMap().setMyLocationStyle(s);
		// As location source, the map calls activate and deactivate to start and stop feeding
		// positions.
		mapView.getMap().setLocationSource(this);
		mapView.getMap().setMyLocationEnabled(true);
		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
		mapView.getMap().setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			// Recentres on the shared helper's last position without changing the zoom.
			mapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(BasisApp.locationHelper.getLatLng()));
			break;
		case R.id.btn_zoom_in:
			mapView.getMap().animateCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.btn_zoom_out:
			mapView.getMap().animateCamera(CameraUpdateFactory.zoomOut());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always asks for page 1 with 30 results, so only teachers in that first page get markers.
	 */
	private void loadTeachers() {
		HttpParams p = new HttpParams();
		p.put("keyword", filterParams.keyword);
		if (subjectType != null) {
			p.put("subject_id", subjectType.getId());
		}
		if (filterParams.videoItem != null) {
			p.put("video", filterParams.videoItem.getDescription());
		}
		if (filterParams.sexItem != null) {
			p.put("sex", filterParams.sexItem.getParentId());
		}
		
		// Multi-select filters go out as comma lists: ids 3 and 7 build "3,7," and trimming the
		// last character leaves "3,7". With no area chosen, the current city id is sent instead.
		StringBuilder areaBuilder = new StringBuilder();
		for (AreaItemBean areaItem : filterParams.areas) {
			areaBuilder.append(areaItem.getId()).append(",");
		}
		if (areaBuilder.length() != 0) {
			areaBuilder.setLength(areaBuilder.length() - 1);
		} else {
			areaBuilder.append(BasisApp.areaList.getCityInfo().getId());
		}
		p.put("area_id", areaBuilder.toString());
		
		StringBuilder identityBuilder = new StringBuilder();
		for (IdentityItemBean identityItem : filterParams.identities) {
			identityBuilder.append(identityItem.getId()).append(",");
		}
		// Unlike areas, an empty identity, way or time selection sends an empty string, with no
		// fallback.
		if (identityBuilder.length() != 0) {
			identityBuilder.setLength(identityBuilder.length() - 1);
		}
		p.put("identity_id", identityBuilder.toString());
		
		if (filterParams.seniorityItem != null) {
			p.put("start_seniority", filterParams.seniorityItem.getMinValue());
			p.put("end_seniority", filterParams.seniorityItem.getMaxValue());
		}

		StringBuilder wayBuilder = new StringBuilder();
		for (WayFilterItem wayItem : filterParams.ways) {
			wayBuilder.append(wayItem.getDescription()).append(",");
		}
		if (wayBuilder.length() != 0) {
			wayBuilder.setLength(wayBuilder.length() - 1);
		}
		p.put("teaching_mode", wayBuilder.toString());
		
		StringBuilder timeBuilder = new StringBuilder();
		for (TimeFilterItem timeItem : filterParams.times) {
			// Weekdays are identified by their sort order, not by an id.
			timeBuilder.append(timeItem.getSortOrder()).append(",");
		}
		if (timeBuilder.length() != 0) {
			timeBuilder.setLength(timeBuilder.length() - 1);
		}
		p.put("teaching_week", timeBuilder.toString());
		
		if (filterParams.priceItem != null) {
			p.put("start_price", filterParams.priceItem.getMinPrice());
			p.put("end_price", filterParams.priceItem.getMaxPrice());
		}
		if (sortItem != null) {
			// The sort option supplies its own parameter keys and values, which are copied
			// unchanged.
			for (Map.Entry<String, String> entry : sortItem.getParams().entrySet()) {
				p.put(entry.getKey(), entry.getValue());
			}
		}
		// Longitude comes first, the reverse of LatLng: longitude 116.4 and latitude 39.9 give
		// "116.4,39.9".
		StringBuilder  xy = new StringBuilder();
		xy.append(BasisApp.locationHelper.getLongitude())
		  .append(",")
		  .append(BasisApp.locationHelper.getLatitude());
		p.put("xy", xy.toString());
		p.put("page", "1");
		p.put("pagesize", 30);
		
		request("http://api.tutoring.example/teacher/index", p, TeacherListBean.class);
	}

	@Override
	public boolean canRefresh(int what) {
		return true;
	}

	@Override
	public boolean canLoadMore(int what) {
		return true;
	}

	@Override
	public void onResponseSuccess(int what, Object result) {
		teacherList = (TeacherListBean) result;
		// Old markers are removed before the null check, so a response with no list leaves the map
		// empty.
		for(Marker m:markers){
			m.remove();
		}
		markers.clear();
		if (teacherList.getList() == null) {
			return;
		}
		for (TeacherItemBean info : teacherList.getList()) {
			LatLng position;
			// A teacher whose coordinates are null or not numeric makes parsing throw and is
			// skipped.
			try {
				position = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
			} catch (Exception e) {
				continue;
			}

			// Each marker starts with a generic background icon until MarkerIconListener swaps in
			// the avatar.
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.bg_map_mark);
			MarkerOptions options = new MarkerOptions().position(position).icon(icon);
			Marker m = mapView.getMap().addMarker(options);
			MarkerDisplayView displayView = new MarkerDisplayView(ApiUrls.getImageUrl(info.getImage()));
			displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
			displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
			displayView.setOnBitmapListener(bitmapListener);
			displayView.marker = m;
			m.setTitle(info.getId());
			m.setSnippet(info.getId());
			// getInfoWindow and onInfoWindowClick read this TeacherItemBean back from the marker.
			m.setObject(info);
			
			markers.add(m);

			// The load starts only after displayView.marker is set, so the listener finds the
			// marker when it runs.
			BasisApp.bitmapHandler.loadBitmap(displayView);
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
		// Detaches from the shared LocationHelper while paused, so fixes stop triggering new
		// searches.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		deactivate();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;

		// Each fix now reaches onLocationUpdated.
		BasisApp.locationHelper.addListener(this);
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		
		BasisApp.locationHelper.removeListener(this);
	}

	@Override
	public void onLocationUpdated(LocationHelper helper) {

		// Only forwards a fix while active, with a location present and error code 0. Every
		// accepted fix also starts a fresh search, so the markers are rebuilt after each update.
		if (locationChangedListener != null && helper.getLocation() != null && helper.getLocation() != null && helper.getLocation().getAMapException().getErrorCode() == 0) {

			locationChangedListener.onLocationChanged(helper.getLocation());
			loadTeachers();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null because getInfoWindow supplies the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker m) {
		// Recorded so that map taps and camera moves can close this window later.
		selectedMarker = m;
		TeacherItemBean info = (TeacherItemBean) m.getObject();
		View layout = LayoutInflater.from(this).inflate(R.layout.popwin_teacher_map, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		DisplayView displayView = new DisplayView(image, ApiUrls.getImageUrl(info.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);

		TextView nameView = (TextView) layout.findViewById(R.id.name);
		TextView yearView = (TextView) layout.findViewById(R.id.year);
		TextView subjectView = (TextView) layout.findViewById(R.id.subject);
		nameView.setText(info.getShowName());
		// The labels read teaching seniority and subjects taught, in Chinese.
		yearView.setText("教龄：" + info.getSeniority());
		subjectView.setText("授课科目：" + info.getSubjectName());
		return layout;
	}

	@Override
	public void onInfoWindowClick(Marker m) {
		TeacherItemBean info = (TeacherItemBean) m.getObject();
		Intent intent = new Intent(this, TeacherDetailsActivity.class);
		// Only the teacher id is passed, under the key teacherId.
		intent.putExtra("teacherId", info.getId());
		startActivity(intent);
	}

	@Override
	public boolean onMarkerClick(Marker m) {
		// Resetting the flag keeps the centring animation from closing the window opened next.
		// Returning true marks the click as handled.
		userTouching = false;
		mapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(m.getPosition()));
		m.showInfoWindow();
		return true;
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Only ACTION_DOWN sets the flag, and only a marker click clears it. After any touch, each
		// camera change closes the open window until a marker is tapped again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			userTouching = true;
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (selectedMarker != null) {
			selectedMarker.hideInfoWindow();
		}
		// Cleared even when nothing was open, so the state stays consistent.
		selectedMarker = null;
	}

	@Override
	public void onCameraChange(CameraPosition cp) {
		// Needs both conditions: an open window, and a camera move that follows a touch.
		if (selectedMarker != null && userTouching) {
			selectedMarker.hideInfoWindow();
			selectedMarker = null;
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {}
	
}
