/*
 * Shows a single-choice list of three video-filter options and returns the tapped one to the
 * caller. initData relies on listView, which initView looks up and wires to this click listener.
 * An item passed in under "videoItemBean" is matched by id to preselect its row. A tap sends the
 * choice back under the same key with RESULT_OK and closes the screen.
 */
package com.melreza.teacher.others.filter.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

import java.util.ArrayList;

/**
 * 是否有视频筛选
 */
public class VideoFilterActivity extends BasisActivity implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	private VideoFilterAdapter adapter;
	private ArrayList<VideoFilterItem> items;
	private VideoFilterItem selectedItem;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_filter_single);
		setTitle(R.string.need_video);
		showBackButton();
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// Only the ids "1" to "3" are compared by equals and by onItemClick; names are what the
		// rows display.
		items = new ArrayList<VideoFilterItem>();
		items.add(new VideoFilterItem("1", "不限", ""));
		items.add(new VideoFilterItem("2", "有", "1"));
		items.add(new VideoFilterItem("3", "无", "0"));
		adapter = new VideoFilterAdapter(this, items);
		listView.setAdapter(adapter);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// indexOf uses the passed item's equals, so a passed item with id "3" matches row 2;
			// an unknown id gives -1, which setSelectedPosition turns into row 0.
			selectedItem = (VideoFilterItem) bundle.get("videoItemBean");
			adapter.setSelectedPosition(items.indexOf(selectedItem));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Moves the tick and redraws before the screen closes.
		adapter.setSelectedPosition(position);
		VideoFilterItem item = adapter.getFilterItem(position);
		// "不限" means no filter
		if (item.getId().equals("1")) {
			// Sending null for the first row means the caller gets no item back for this choice.
			item = null;
		}
		Intent intent = new Intent();
		intent.putExtra("videoItemBean", item);
		setResult(RESULT_OK, intent);
		finish();
	}
}
