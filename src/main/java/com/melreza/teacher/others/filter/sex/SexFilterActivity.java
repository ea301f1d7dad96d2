/*
 * Shows a single-choice list of three fixed sex options, ticks the option passed in under
 * "sexItemBean", and returns the tapped option under the same key. initView must run before
 * initData, because initData sets the adapter on the list view found in initView. The adapter
 * holds the ticked position, and the option with id "1" is sent back as null.
 */
package com.melreza.teacher.others.filter.sex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

import java.util.ArrayList;

public class SexFilterActivity extends BasisActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private SexFilterAdapter adapter;
	private ArrayList<SexFilterItem> items;
	private SexFilterItem selectedItem;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_filter_single);
		setTitle(R.string.teacher_sex);
		showBackButton();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	};

	@Override
	public void initData(android.os.Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		items = new ArrayList<SexFilterItem>();
		items.add(new SexFilterItem("1", "不限", ""));
		items.add(new SexFilterItem("2", "男", "1"));
		items.add(new SexFilterItem("3", "女", "2"));
		adapter = new SexFilterAdapter(this, items);
		listView.setAdapter(adapter);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedItem = (SexFilterItem) bundle.get("sexItemBean");
			// indexOf matches by id through SexFilterItem.equals, so a deserialized copy still
			// finds its entry; a null or unmatched extra gives -1, which the adapter turns into
			// row 0.
			adapter.setSelectedPosition(items.indexOf(selectedItem));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tick moves before finish so the row shows the choice while the activity closes.
		adapter.setSelectedPosition(position);
		SexFilterItem item = adapter.getItemAt(position);
		// "1" means no restriction, returned as null
		SexFilterItem result = item.getId().equals("1") ? null : item;
		Intent data = new Intent();
		// A null extra tells the caller that no restriction was chosen.
		data.putExtra("sexItemBean", result);
		setResult(RESULT_OK, data);
		finish();
	}

}
