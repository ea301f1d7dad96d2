package com.melreza.teacher.others.filter.time;

import android.view.View;

/**
 * Toggles the tapped item's flag, keeps the adapter's selectedCount in step, redraws the list and
 * hides the "all" view.
 */
class TimeFilterClickListener implements View.OnClickListener {

	final TimeFilterAdapter adapter;

	TimeFilterClickListener(TimeFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the item that getView stored on this content view.
		TimeFilterItem item = (TimeFilterItem) v.getTag();
		item.setSelected(!item.isSelected());
		if (item.isSelected()) {
			adapter.selectedCount++;
		} else {
			adapter.selectedCount--;
		}
		adapter.notifyDataSetChanged();

		adapter.allSelected = true;
		adapter.allView.setVisibility(View.INVISIBLE);
	}
}
