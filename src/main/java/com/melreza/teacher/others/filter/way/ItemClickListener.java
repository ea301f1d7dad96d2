/*
 * Toggles the selected flag of the teaching-way item held in the clicked row's tag and keeps the
 * adapter's selected count in step. It then redraws the list and hides the "all" tick.
 */
package com.melreza.teacher.others.filter.way;

import android.view.View;

/**
 * 监听条目单击事件
 */
class ItemClickListener implements View.OnClickListener {
	final WayFilterAdapter adapter;
	
	ItemClickListener(WayFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// WayFilterAdapter.getView sets this tag to the item now bound to the row, so recycling
		// does not mix up items.
		WayFilterItem item = (WayFilterItem) v.getTag();
		item.setSelected(!item.isSelected());
		if (item.isSelected()) {
			adapter.selectedCount++;
		} else {
			adapter.selectedCount--;
		}
		adapter.notifyDataSetChanged();
		adapter.allSelected = true;
		// The "all" tick is hidden after every tap, whether the item was turned on or off.
		adapter.allIcon.setVisibility(View.INVISIBLE);
	}
}
