/*
 * Shows a city list for filtering, fetched from a separate endpoint, and returns the picked city
 * as an activity result. The list view stays in search mode for the whole screen, while
 * handleResult only swaps between filterAdapter and searchAdapter. The list response creates both
 * adapters and then requests location. The callback fills a GPS entry whose id is "-1"; tapping it
 * resolves the city through the area-list request or retries location.
 */
package com.melreza.city.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.mime.entity.EntityFactory;
import com.melreza.bean.AreaListResult;
import com.melreza.bean.CityInfoBean;
import com.melreza.bean.CityListBean;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.basic.JsonEntityFactory;
import com.melreza.location.LocationHelper;
import com.melreza.city.SearchResultAdapter;
import com.melreza.teacher.R;
import com.melreza.widget.IndexListView;

import java.util.ArrayList;

/**
 * 筛选城市
 */
public class FilterCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		LocationHelper.LocationListener {

	/**
	 * SEARCH_REQUEST marks the local keyword filter done by searchCities; the other two codes
	 * belong to network loads.
	 */
	private static final int CITY_LIST_REQUEST = 1;
	private static final int AREA_LIST_REQUEST = 2;
	private static final int SEARCH_REQUEST = 3;
	
	EditText keywordEdit;
	private IndexListView listView;
	
	CityListBean cityData;
	private FilterCityAdapter filterAdapter;

	private SearchResultAdapter searchAdapter;
	/**
	 * Refilled in place on each search so the single searchAdapter built over it shows current
	 * matches.
	 */
	private CityListBean searchData;
	
	
	private TextWatcher keywordWatcher = new FilterCityKeywordWatcher(this);
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_filter_city);
		initTitleBar();
		keywordEdit = (EditText) findViewById(R.id.edit_keyword);
		keywordEdit.addTextChangedListener(keywordWatcher);
		listView = (IndexListView) findViewById(R.id.listview);
		// Search mode is set once here and is not changed afterward, whichever adapter is
		// attached.
		listView.setInSearchMode(true);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState){
		super.initData(savedInstanceState);
		setTitle("当前城市-"+BasicApp.currentCity.getCityName());
		// The response goes to handleResult under CITY_LIST_REQUEST, which has to finish before
		// search or location use cityData.
		loadData("http://api.service.example/other/get_city2", CityListBean.class, CITY_LIST_REQUEST);
	}

	@Override
	public EntityFactory createEntityFactory(Class<?> clazz, int requestCode) {
		// The area list keeps the base parser; everything else is parsed as JSON by
		// JsonEntityFactory.
		switch (requestCode) {
		case AREA_LIST_REQUEST:
			return super.createEntityFactory(clazz, requestCode);
		default:
			return new JsonEntityFactory(clazz, requestCode);
		}
	}

	@Override
	public void onPreLoad(int requestCode) {
		switch (requestCode) {
		// The local search bypasses the base class's pre-load and post-load steps, which all other
		// codes run.
		case SEARCH_REQUEST:
			break;
		default:
			super.onPreLoad(requestCode);
			break;
		}
	}
	
	@Override
	public void onPostLoad(int requestCode) {
		switch (requestCode) {
		case SEARCH_REQUEST:
			break;
		default:
			super.onPostLoad(requestCode);
			break;
		}
	}

	@Override
	public Object searchCities(int requestCode, Object... objects) {
		switch (requestCode) {
		case SEARCH_REQUEST:
			// Clearing first means an empty keyword leaves nothing stale and returns false, so
			// handleResult puts filterAdapter back.
			searchData.getCityList().clear();
			// Uppercasing makes input such as "sh" compare as "SH"; Chinese names are unaffected
			// by it.
			String keyword = String.valueOf(objects[0]).toUpperCase();
			if(keyword.length() == 0){
				return false;
			}
			CityInfoBean info;
			for (int i = 0; i < cityData.getCityList().size(); i++) {
				info = cityData.getCityList().get(i);
				// Only the GPS entry is excluded here; unlike the nationwide list, there is no
				// isSearched filter.
				if(info.getCityId().equals("-1")){
					continue;
				}
				
				// Pinyin, then name, then short pinyin are tried, and the first match adds the
				// city and skips the rest, so no city is added twice in one pass.
				if(info.getPinyin()!=null && info.getPinyin().contains(keyword)){
					searchData.getCityList().add(info);
					continue;
				}
				
				if(info.getCityName()!=null && info.getCityName().contains(keyword)){
					searchData.getCityList().add(info);
					continue;
				}
				
				if(info.getPinyinSimple()!=null && info.getPinyinSimple().contains(keyword)){
					searchData.getCityList().add(info);
					continue;
				}
				
			}
			// True selects searchAdapter even if no city matched.
			return true;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onResult(int requestCode, Object data) {
		handleResult(requestCode, data);
	}
	
	@Override
	public void handleResult(int requestCode, Object data) {
		switch (requestCode) {
		case CITY_LIST_REQUEST:
			cityData = (CityListBean) data;
			filterAdapter = new FilterCityAdapter(this, cityData);
			searchData = new CityListBean();
			searchData.setCityList(new ArrayList<CityInfoBean>());
			searchAdapter = new SearchResultAdapter(this, searchData);
			
			listView.setAdapter(filterAdapter);
			// Location starts only once filterAdapter and cityData exist, since onLocated updates
			// both.
			BasicApp.locationHelper.requestLocation(this);
			break;
		case SEARCH_REQUEST:
			if((Boolean)data){
				listView.setAdapter(searchAdapter);
			}else{
				listView.setAdapter(filterAdapter);
			}
			break;
		case AREA_LIST_REQUEST:
			AreaListResult resultBean = (AreaListResult) data;
			// The city resolved by the area lookup is returned like any tapped city.
			returnResult(resultBean.getCityInfo());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityInfoBean info = (CityInfoBean) listView.getItemAtPosition(position);
		// cityId 为 -1 的是GPS定位项
		if (info.getCityId().equals("-1")) {
			if (info.isSuccess()) {
				HttpParams param = new HttpParams();
				param.put("city_name", info.getCityName());
				// A located city is resolved by name, and the reply comes back under
				// AREA_LIST_REQUEST.
				loadDataWithParams("http://api.service.example/other/get_area_list", param,AreaListResult.class, AREA_LIST_REQUEST);
			} else {
				// Shows the in-progress text and asks for location again, re-adding the listener
				// that onLocated removed.
				info.setCityName("GPS定位中");
				filterAdapter.notifyDataSetChanged();
				BasicApp.locationHelper.requestLocation(this);
			}

		} else {
			returnResult(info);
		}
	}
	
	private void returnResult(CityInfoBean cityInfoBean){
		Intent intent = new Intent();
		// The caller picks up the city under the "cityItemBean" extra.
		intent.putExtra("cityItemBean", cityInfoBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onLocated(LocationHelper helper) {
		// Creates the GPS entry with id "-1" when the list has none, so taps and search can
		// recognise it.
		CityInfoBean info = cityData.getCityInfoBean();
		if (info == null) {
			info = new CityInfoBean();
			info.setCityId("-1");
			info.setLetter("GPS定位");
			cityData.setCityInfoBean(info);
		}
		
		// An empty name shows the failure text without touching isSuccess. A name sets isSuccess
		// so the next tap runs the area lookup.
		if (TextUtils.isEmpty(helper.getCityName())) {
			info.setCityName("定位失败");
		} else {
			info.setIsSuccess(true);
			info.setCityName(helper.getCityName());
		}
		
		filterAdapter.notifyDataSetChanged();
		// The listener is dropped after each result; a retry tap registers it again.
		helper.removeLocationListener(this);
		
	}

}
