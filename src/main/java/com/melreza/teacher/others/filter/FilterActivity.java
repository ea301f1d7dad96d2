/*
 * Edits a FilterBean through a hub screen: each row opens a dedicated picker with the current
 * choice, and the picker's reply replaces that part of the bean before the row labels are redrawn.
 * The bean comes from the launching intent, or from saved state after recreation, and is saved
 * again in onSaveInstanceState so edits survive. Clear swaps in a fresh bean; confirm returns the
 * bean to the caller with RESULT_OK and closes.
 */
package com.melreza.teacher.others.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.others.FilterBean;
import com.melreza.teacher.others.filter.area.AreaFilterActivity;
import com.melreza.teacher.others.filter.identity.IdentityFilterActivity;
import com.melreza.teacher.others.filter.price.PriceFilterActivity;
import com.melreza.teacher.others.filter.price.PriceItem;
import com.melreza.teacher.others.filter.seniorty.SeniorityItem;
import com.melreza.teacher.others.filter.seniorty.SeniortyFilterActivity;
import com.melreza.teacher.others.filter.sex.SexFilterActivity;
import com.melreza.teacher.others.filter.sex.SexFilterItem;
import com.melreza.teacher.others.filter.time.TimeFilterActivity;
import com.melreza.teacher.others.filter.time.TimeFilterItem;
import com.melreza.teacher.others.filter.video.VideoFilterActivity;
import com.melreza.teacher.others.filter.video.VideoFilterItem;
import com.melreza.teacher.others.filter.way.WayFilterActivity;
import com.melreza.teacher.others.filter.way.WayFilterItem;

import java.util.ArrayList;

public class FilterActivity extends BasisActivity implements View.OnClickListener {

	/**
	 * Request codes tell onActivityResult which picker replied and so which FilterBean field to
	 * replace; each must be distinct.
	 */
	private static final int REQUEST_VIDEO = 1;
	private static final int REQUEST_SEX = 2;
	private static final int REQUEST_AREA = 3;
	private static final int REQUEST_IDENTITY = 4;
	private static final int REQUEST_SENIORITY = 5;
	private static final int REQUEST_WAY = 6;
	private static final int REQUEST_TIME = 7;
	private static final int REQUEST_PRICE = 8;

	/**
	 * Each label shows the current choice of its row and is filled in by refreshLabels.
	 */
	private TextView videoText;
	private TextView sexText;
	private TextView areaText;
	private TextView identityText;
	private TextView seniorityText;
	private TextView wayText;
	private TextView timeText;
	private TextView priceText;
	
	/**
	 * The working copy of all choices; every picker reply and the clear action change it, and
	 * confirm hands it back.
	 */
	private FilterBean filterBean;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_filter);

		setTitle(R.string.filter);
		showBackButton();

		findViewById(R.id.ll_clear).setOnClickListener(this);
		
		findViewById(R.id.ll_video).setOnClickListener(this);
		videoText = (TextView) findViewById(R.id.tv_video);

		findViewById(R.id.ll_sex).setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.tv_sex);

		findViewById(R.id.ll_area).setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.tv_area);

		findViewById(R.id.ll_identity).setOnClickListener(this);
		identityText = (TextView) findViewById(R.id.tv_identity);

		findViewById(R.id.ll_seniority).setOnClickListener(this);
		seniorityText = (TextView) findViewById(R.id.tv_seniority);

		findViewById(R.id.ll_way).setOnClickListener(this);
		wayText = (TextView) findViewById(R.id.tv_way);

		findViewById(R.id.ll_time).setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.tv_time);

		findViewById(R.id.ll_price).setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.tv_price);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			filterBean = (FilterBean)bundle.get("filterBean");
		}
		
		// Saved state is read after the intent extras so that, on recreation, the edited bean wins
		// over the one first passed in.
		if (savedInstanceState != null) {
			filterBean = (FilterBean) savedInstanceState.get("FilterActivity_FilterBean");
		} 
		
		// Runs only after filterBean is chosen, because every label is read from it.
		refreshLabels();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Stored under the same key that initData reads, so a recreated screen restores the user's
		// unconfirmed edits.
		outState.putSerializable("FilterActivity_FilterBean", filterBean);
	}
	
	/**
	 * Single-choice rows show the item's name or label, or stay blank when the field is null. List
	 * rows join their names with "/".
	 */
	private void refreshLabels() {
		if (filterBean.videoItem != null) {
			videoText.setText(filterBean.videoItem.getName());
		} else {
			videoText.setText("");
		}
		
		if (filterBean.sexItem != null) {
			sexText.setText(filterBean.sexItem.getName());
		} else {
			sexText.setText("");
		}
		
		StringBuilder sb = new StringBuilder();
		for (AreaItemBean area : filterBean.areas) {
			sb.append(area.getName()).append("/");
		}
		// Drops the trailing slash: areas A and B build "A/B/", which becomes "A/B". An empty list
		// leaves an empty label and nothing is cut.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		areaText.setText(sb);
		
		sb = new StringBuilder();
		for (IdentityItemBean identity : filterBean.identities) {
			sb.append(identity.getTitle()).append("/");
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		identityText.setText(sb);
		
		if (filterBean.seniorityItem != null) {
			seniorityText.setText(filterBean.seniorityItem.getLabel());
		} else {
			seniorityText.setText("");
		}
		
		sb = new StringBuilder();
		for (WayFilterItem way : filterBean.ways) {
			sb.append(way.getName()).append("/");
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		wayText.setText(sb);
		
		sb = new StringBuilder();
		for (TimeFilterItem time : filterBean.times) {
			sb.append(time.getName()).append("/");
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		timeText.setText(sb);
		
		if (filterBean.priceItem != null) {
			priceText.setText(filterBean.priceItem.getLabel());
		} else {
			priceText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear:
			// A new FilterBean has empty lists and null single choices, so every label is blanked.
			// The caller only sees this if confirm follows.
			filterBean = new FilterBean();
			refreshLabels();
			break;
			
		case R.id.ll_video: {
			// Each picker is passed the current value of its field and started for a result with
			// its own request code.
			Intent intent = new Intent(this, VideoFilterActivity.class);
			intent.putExtra("videoItemBean", filterBean.videoItem);
			startActivityForResult(intent, REQUEST_VIDEO);
			break;
		}

		case R.id.ll_sex: {
			Intent intent = new Intent(this, SexFilterActivity.class);
			intent.putExtra("sexItemBean", filterBean.sexItem);
			startActivityForResult(intent, REQUEST_SEX);
			break;
		}

		case R.id.ll_area: {
			Intent intent = new Intent(this, AreaFilterActivity.class);
			intent.putExtra("areaList", filterBean.areas);
			startActivityForResult(intent, REQUEST_AREA);
			break;
		}

		case R.id.ll_identity: {
			Intent intent = new Intent(this, IdentityFilterActivity.class);
			intent.putExtra("identityList", filterBean.identities);
			startActivityForResult(intent, REQUEST_IDENTITY);
			break;
		}

		case R.id.ll_seniority: {
			Intent intent = new Intent(this, SeniortyFilterActivity.class);
			intent.putExtra("seniorityItemBean", filterBean.seniorityItem);
			startActivityForResult(intent, REQUEST_SENIORITY);
			break;
		}

		case R.id.ll_way: {
			Intent intent = new Intent(this, WayFilterActivity.class);
			intent.putExtra("wayList", filterBean.ways);
			startActivityForResult(intent, REQUEST_WAY);
			break;
		}

		case R.id.ll_time: {
			Intent intent = new Intent(this, TimeFilterActivity.class);
			intent.putExtra("timeList", filterBean.times);
			startActivityForResult(intent, REQUEST_TIME);
			break;
		}

		case R.id.ll_price: {
			Intent intent = new Intent(this, PriceFilterActivity.class);
			intent.putExtra("priceItemBean", filterBean.priceItem);
			startActivityForResult(intent, REQUEST_PRICE);
			break;
		}
		
		case R.id.btn_confirm: {
			// The result intent carries the whole bean, including any choices the user did not
			// touch.
			Intent intent = new Intent();
			intent.putExtra("fileterBean", filterBean);
			setResult(RESULT_OK, intent);

			finish();
			break;
		}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data changes the filter, so backing out of a picker leaves the
		// field as it was.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_VIDEO:
				// The reply replaces the field outright rather than merging, so a list reply holds
				// the full new selection.
				filterBean.videoItem = (VideoFilterItem)data.getSerializableExtra("videoItemBean");
				break;
				
			case REQUEST_SEX:
				filterBean.sexItem = (SexFilterItem)data.getSerializableExtra("sexItemBean");
				break;
				
			case REQUEST_AREA:
				filterBean.areas = (ArrayList<AreaItemBean>)data.getSerializableExtra("areaList");
				break;
				
			case REQUEST_IDENTITY:
				filterBean.identities = (ArrayList<IdentityItemBean>)data.getSerializableExtra("identityList");
				break;
				
			case REQUEST_SENIORITY:
				filterBean.seniorityItem = (SeniorityItem)data.getSerializableExtra("seniortyItemBean");
				break;
				
			case REQUEST_WAY:
				filterBean.ways = (ArrayList<WayFilterItem>)data.getSerializableExtra("wayList");
				break;
				
			case REQUEST_TIME:
				filterBean.times = (ArrayList<TimeFilterItem>)data.getSerializableExtra("timeList");
				break;
				
			case REQUEST_PRICE:
				filterBean.priceItem = (PriceItem)data.getSerializableExtra("priceItemBean");
				break;
			}
			
			// Labels are redrawn once after any accepted reply, whatever its request code.
			refreshLabels();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
