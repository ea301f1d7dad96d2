/*
 * Multi-choice picker for seven fixed weekday items. It reads the list passed under "timeList",
 * ticks the matching days, and on confirm refills that same list and returns it under the same
 * key. The "all" row's icon is visible when no day is selected: tapping that row clears every tick
 * through the adapter, and tapping a day hides it through the adapter's click listener. The item
 * objects in allItems carry the selected flag that the activity and the adapter share.
 */
package com.melreza.teacher.others.filter.time;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.widget.LayoutListView;

import java.util.ArrayList;

public class TimeFilterActivity extends BasisActivity implements
		View.OnClickListener {

	private View allLayout;

	private View allIcon;

	private LayoutListView listView;

	private TimeFilterAdapter adapter;

	private ArrayList<TimeFilterItem> allItems;

	private ArrayList<TimeFilterItem> selectedItems;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_filter_multi);
		setTitle(R.string.session_time);
		showBackButton();
		allLayout = findViewById(R.id.ll_all);
		allLayout.setOnClickListener(this);
		allIcon = findViewById(R.id.iv_all);
		listView = (LayoutListView) findViewById(R.id.listview);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	};

	@Override
	public void initData(android.os.Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedItems = (ArrayList<TimeFilterItem>) bundle
					.getSerializable("timeList");
		}
		allItems = new ArrayList<TimeFilterItem>();
		allItems.add(new TimeFilterItem("1", "周一", "1"));
		allItems.add(new TimeFilterItem("2", "周二", "2"));
		allItems.add(new TimeFilterItem("3", "周三", "3"));
		allItems.add(new TimeFilterItem("4", "周四", "4"));
		allItems.add(new TimeFilterItem("5", "周五", "5"));
		allItems.add(new TimeFilterItem("6", "周六", "6"));
		allItems.add(new TimeFilterItem("7", "周日", "7"));
		// The "all" icon starts out shown and is hidden as soon as any passed-in day matches, so
		// an empty incoming list leaves it shown.
		allIcon.setVisibility(View.VISIBLE);
		for (TimeFilterItem t : allItems) {
			// 数据的回显
			for (TimeFilterItem tt : selectedItems) {
				// Matching goes by id through TimeFilterItem.equals, so the passed-in copies only
				// need to share ids with allItems; break stops the inner loop after the first
				// match for a day.
				if (t.equals(tt)) {
					allIcon.setVisibility(View.INVISIBLE);
					t.setSelected(true);
					break;
				}
			}
		}
		// The adapter counts the items already flagged here, so the marking loop must finish
		// before the adapter is built.
		adapter = new TimeFilterAdapter(this, allItems, allIcon);
		listView.setAdapter(adapter);
		allLayout.setVisibility(View.VISIBLE);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The list received from the caller is reused: it is cleared and then refilled with
			// the flagged entries in allItems order, ids 1 to 7. If nothing is flagged, an empty
			// list is returned.
			selectedItems.clear();
			for (TimeFilterItem t : allItems) {
				if (t.isSelected()) {
					selectedItems.add(t);
				}
			}
			Intent data = new Intent();
			data.putExtra("timeList", selectedItems);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.ll_all:
			// Shows the "all" icon and unticks every day; nothing is returned until confirm.
			allIcon.setVisibility(View.VISIBLE);
			adapter.clearSelection();
			break;
		}
	}

}
