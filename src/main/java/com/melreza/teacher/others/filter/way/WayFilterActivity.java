/*
 * Multi-choice screen for teaching ways, with an "all" row, three item rows and a confirm button.
 * Items passed in under "wayList" are matched by id to tick their rows; if none match, the "all"
 * tick shows. Tapping "all" clears every item, while tapping an item (through ItemClickListener)
 * hides the "all" tick. Confirm returns the ticked items under "wayList" with RESULT_OK. The "all"
 * icon view is shared with the adapter so both sides can change it.
 */
package com.melreza.teacher.others.filter.way;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.widget.LayoutListView;

import java.util.ArrayList;

/**
 * 授课方式筛选
 */
public class WayFilterActivity extends BasisActivity implements View.OnClickListener {
	
	private View allLayout, allIcon;
	private LayoutListView listView;
	
	private WayFilterAdapter adapter;
	private ArrayList<WayFilterItem> items;				//全部列表
	private ArrayList<WayFilterItem> selectedItems;		//筛选的内容
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_filter_multi);
		setTitle(R.string.teach_way);
		showBackButton();
		
		allLayout = findViewById(R.id.ll_all);
		allLayout.setOnClickListener(this);
		allIcon = findViewById(R.id.iv_all);
		listView = (LayoutListView) findViewById(R.id.listview);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The cast assumes an ArrayList of WayFilterItem under this key; a missing key leaves
			// the field null, which is handled below.
			selectedItems = (ArrayList<WayFilterItem>) bundle.getSerializable("wayList");
		}
		// Guarantees a list for the confirm branch, which clears and refills it.
		if (selectedItems == null) {
			selectedItems = new ArrayList<WayFilterItem>();
		}
		items = new ArrayList<WayFilterItem>();
		items.add(new WayFilterItem("1", "老师上门", "1"));
		items.add(new WayFilterItem("2", "学生上门", "2"));
		items.add(new WayFilterItem("3", "商议地点", "3"));

		// Shown by default and hidden as soon as any passed item matches; passing only id "2"
		// ticks "学生上门" and hides it.
		allIcon.setVisibility(View.VISIBLE);
		for (WayFilterItem item : items) {
			for (WayFilterItem selected : selectedItems) {
				// Matching goes by id through equals, and the flag is set on the fresh list item,
				// not on the passed one.
				if (item.equals(selected)) {
					allIcon.setVisibility(View.INVISIBLE);
					item.setSelected(true);
					break;
				}
			}
		}
		
		// Built after the flags are set, because the adapter's constructor counts the items
		// already selected.
		adapter = new WayFilterAdapter(this, items, allIcon);
		listView.setAdapter(adapter);
		allLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Refills the list that was received, so with nothing ticked an empty list is
			// returned.
			selectedItems.clear();
			for (WayFilterItem item : items) {
				if (item.isSelected()) {
					selectedItems.add(item);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("wayList", selectedItems);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_all:
			// Shows the "all" tick and unticks every item, so a following confirm returns an empty
			// list.
			allIcon.setVisibility(View.VISIBLE);
			adapter.clearSelection();
			break;
		}
	}
}
