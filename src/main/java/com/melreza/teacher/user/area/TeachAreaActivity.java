/*
 * Lets a teacher pick a city and tick the areas in it where they teach, then saves that choice. On
 * start it requests the current teaching area; showTeachArea takes its city and calls
 * loadAreaList, whose response reaches showAreaList, which pre-selects the saved areas and builds
 * a TeachAreaAdapter. Choosing another city through CityListActivity reloads the list, and the
 * top-right tick or the save dialog calls saveArea, whose success closes the screen with
 * RESULT_OK. Unsaved edits are tracked both here and in the adapter, and onBackPressed checks
 * both.
 */
package com.melreza.teacher.user.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.CityItemBean;
import com.melreza.teacher.bean.TeachAreaBean;
import com.melreza.teacher.user.city.CityListActivity;
import com.melreza.teacher.widget.ConfirmDialog;

public class TeachAreaActivity extends BasisActivity implements View.OnClickListener {

	/**
	 * Request ids passed to request() and routed back through onResponseSuccess's switch.
	 */
	public static final int REQUEST_TEACH_AREA = 1;

	public static final int REQUEST_AREA_LIST = 2;

	public static final int REQUEST_SAVE_AREA = 3;

	/**
	 * Bundle key that keeps the chosen city across activity recreation.
	 */
	private static final String CITY = "TeachAreaActivity_CityItemBean";

	private TextView cityText;

	private View allTick;

	private View areaLayout;

	private ListView listView;

	private CityItemBean city;

	private AreaListBean areaList;

	private TeachAreaAdapter adapter;

	private TeachAreaBean teachArea;

	/**
	 * Set by a city change or select-all; single-row taps are tracked in adapter.modified instead,
	 * and a successful save clears both.
	 */
	private boolean modified = false;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_teach_area);
		setTitle(R.string.teaching_area);
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);

		findViewById(R.id.ll_city).setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city);

		findViewById(R.id.ll_all).setOnClickListener(this);
		allTick = findViewById(R.id.iv_all);
		areaLayout = findViewById(R.id.ll_area);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		if (savedInstanceState != null) {
			// The teaching-area request below still runs, and its response replaces this restored
			// city in showTeachArea.
			city = (CityItemBean) savedInstanceState.get(CITY);
		}

		request("https://api.teacher-app.example/teacher/get_teaching_area", TeachAreaBean.class, REQUEST_TEACH_AREA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable(CITY, city);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city:
			Intent intent = new Intent(this, CityListActivity.class);
			// Request code 1 is the value onActivityResult checks for a picked city.
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_all:
			// The adapter stays null until the first area list arrives, so select-all does nothing
			// before then.
			if (adapter != null) {
				modified = true;

				adapter.toggleAll();
				if (adapter.isAllSelected()) {
					allTick.setVisibility(View.VISIBLE);
				} else {
					allTick.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.iv_topbar_right:
			saveArea();
			break;
		default:
			break;
		}
	}

	private void loadAreaList() {
		HttpParams params = new HttpParams();
		// city must already be set; both callers reach this only after assigning a non-null city.
		params.put("parentid", city.getId());
		request("https://api.teacher-app.example/other/get_area_list", params, AreaListBean.class, REQUEST_AREA_LIST);
	}

	final void saveArea() {
		// Nothing can be saved before an area list has loaded.
		if (areaList == null || areaList.getList() == null) {
			return;
		}
		StringBuilder id = new StringBuilder();
		// Joins the selected ids with commas; with areas 12 and 15 ticked this builds "12,15," and
		// the trim below leaves "12,15".
		for (AreaItemBean r : areaList.getList()) {
			if (r.isSelected()) {
				id.append(r.getId()).append(",");
			}
		}
		// The guard keeps setLength from going negative when no area is selected.
		if (id.length() > 0) {
			// 去掉最后一个","
			id.setLength(id.length() - 1);
		}
		HttpParams params = new HttpParams();
		params.put("area_id", id.toString());
		request("https://api.teacher-app.example/teacher/batch_edit_area", params, REQUEST_SAVE_AREA);
	}

	@Override
	public void onResponseSuccess(int requestId, Object result) {
		switch (requestId) {
		case REQUEST_TEACH_AREA:
			showTeachArea((TeachAreaBean) result);
			break;
		case REQUEST_AREA_LIST:
			showAreaList((AreaListBean) result);
			break;
		case REQUEST_SAVE_AREA:
			// Both dirty flags are cleared before finishing, so the screen no longer counts as
			// having unsaved changes.
			modified = false;
			if (adapter != null) {
				adapter.setModified(false);
			}
			Toast.makeText(this, ((BasisBean) result).getStatusInfo(),
					Toast.LENGTH_SHORT).show();

			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void showTeachArea(TeachAreaBean result) {
		teachArea = result;

		// With no city in the response, no area list is requested, and areaLayout is only made
		// visible in showAreaList.
		city = teachArea.getCity();
		if (city != null) {
			cityText.setText(city.getName());
			loadAreaList();
		}
	}

	private void showAreaList(AreaListBean result) {
		areaList = result;

		// Pre-selects each listed area whose id appears among the saved area ids, stopping the
		// inner scan at the first match.
		if (areaList.getList() != null && teachArea != null && teachArea.getAreas() != null
				&& teachArea.getAreas().length != 0) {
			for (AreaItemBean r : areaList.getList()) {
				for (String s : teachArea.getAreas()) {
					if (r.getId().equals(s)) {
						// 预选已选的区域
						r.setSelected(true);
						break;
					}
				}
			}
		}

		if (areaList == null || areaList.getList() == null) {
			return;
		}

		// A new adapter is built for each loaded list; its constructor counts the pre-selected
		// items so isAllSelected is right at once.
		adapter = new TeachAreaAdapter(this, areaList, allTick);
		listView.setAdapter(adapter);
		areaLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		if (adapter.isAllSelected()) {
			allTick.setVisibility(View.VISIBLE);
		} else {
			allTick.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		if (modified || (adapter != null && adapter.isModified())) {
			// Confirm saves through saveArea; cancel finishes without saving.
			new ConfirmDialog(this, "是否保存修改?", "保存", "不保存", new SaveDialogListener(this))
					.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				// 选择城市
				city = (CityItemBean) data.getSerializableExtra("city");
				cityText.setText(city.getName());
				loadAreaList();
				// A city change counts as an edit even before any area is ticked.
				modified = true;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
