/*
 * Shows a searchable list of cities and returns the tapped one to the caller as the "city" extra
 * of the result intent before finishing. The list comes from the static cityCache, from a stored
 * copy read by CityListBean.read, or from a server request when neither is still fresh. A
 * successful response gets letter headers added, a one-hour expiry set, and is saved before it is
 * shown. The search button rebuilds the adapter from a filtered list. LetterScrollListener reads
 * the same static cache to turn index-bar letters into list positions.
 */
package com.melreza.teacher.user.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.CityItemBean;
import com.melreza.teacher.bean.CityListBean;
import com.melreza.teacher.widget.IndexScrollBar;

import java.util.ArrayList;

/**
 * 城市列表 Activity
 *
 */
public class CityListActivity extends BasisActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so it survives across instances of this activity and can be read by
	 * LetterScrollListener. It stays null until a stored copy is read or a response arrives.
	 */
	static CityListBean cityCache;

	private EditText keywordInput;

	ListView listView;

	private CityListAdapter adapter;

	// 字母表滚动侦听器
	private IndexScrollBar indexScrollBar;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_city_list);
		setTitle(R.string.select_city);
		showBackButton();

		keywordInput = (EditText) findViewById(R.id.edit_keyword);
		findViewById(R.id.tv_search).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		// 字母表滚动侦听器
		indexScrollBar = (IndexScrollBar) findViewById(R.id.indexscrollbar);
		indexScrollBar.setOnTouchLetterChangeListenner(new LetterScrollListener(this));
		indexScrollBar.setTextSize(R.dimen.dimens_F);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (cityCache == null) {
			cityCache = CityListBean.read(this);
		}
		// The cache is used only while its expiry is not earlier than now. A missing or expired
		// cache leaves the list without an adapter until the request succeeds.
		if (cityCache != null && cityCache.getTimeout() >= System.currentTimeMillis()) {
			adapter = new CityListAdapter(this, cityCache.getResultList());
			listView.setAdapter(adapter);
		} else {
			requestCityList();
		}
	}

	@Override
	public void onClick(View v) {
		// Before any data exists, tapping search does nothing.
		if (cityCache == null) {
			return;
		}
		String keyword = keywordInput.getText().toString();
		if (!TextUtils.isEmpty(keyword)) {
			// Each search starts from a new empty list. String.contains is a case-sensitive
			// substring test against both the pinyin and the name.
			cityCache.setFilterList(new ArrayList<CityItemBean>());
			for (CityItemBean cityItem : cityCache.getCityList()) {
				if (cityItem.getPinyin().contains(keyword) || cityItem.getName().contains(keyword)) {
					cityCache.getFilterList().add(cityItem);
				}
			}
			// Letter jumps are computed from the full letter list, so the bar is hidden while
			// filtered results are shown.
			indexScrollBar.setVisibility(View.GONE);
		} else {
			// An empty keyword restores the full list, including its letter headers, and shows the
			// bar again.
			cityCache.setFilterList(cityCache.getResultList());
			indexScrollBar.setVisibility(View.VISIBLE);
		}
		adapter = new CityListAdapter(this, cityCache.getFilterList());
		listView.setAdapter(adapter);
	}

	private void requestCityList() {
		request("http://api.tutorapp.example/other/get_city", CityListBean.class);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object data) {
		cityCache = (CityListBean) data;
		// Letter headers are added before saving, so the stored copy already contains them.
		cityCache.addCityLetter();
		// Expiry is now plus 60 * 60 * 1000 ms, which is one hour.
		cityCache.setTimeout(System.currentTimeMillis() + 60l * 60 * 1000);
		cityCache.save(this);
		adapter = new CityListAdapter(this, cityCache.getResultList());
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position refers to the adapter currently shown, whether filtered or full. Letter
		// rows are disabled in the adapter, so only city rows reach this point.
		intent.putExtra("city", adapter.getCityItem(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
