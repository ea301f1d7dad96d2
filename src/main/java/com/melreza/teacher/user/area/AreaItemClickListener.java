/*
 * Toggles one area row when tapped, keeping the adapter's selected count, modified flag and
 * select-all tick in step with the item's new state.
 */
package com.melreza.teacher.user.area;

import android.view.View;

import com.melreza.teacher.bean.AreaItemBean;

class AreaItemClickListener implements View.OnClickListener {

	final TeachAreaAdapter adapter;

	AreaItemClickListener(TeachAreaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the row's AreaItemBean, which TeachAreaAdapter.getView sets again on every
		// bind, so recycled rows point at their current item.
		AreaItemBean item = (AreaItemBean) v.getTag();
		item.setSelected(!item.isSelected());
		if (item.isSelected()) {
			adapter.selectedCount++;
		} else {
			adapter.selectedCount--;
		}
		adapter.notifyDataSetChanged();
		adapter.modified = true;

		if (adapter.isAllSelected()) {
			adapter.allTick.setVisibility(View.VISIBLE);
		} else {
			adapter.allTick.setVisibility(View.INVISIBLE);
		}
	}
}
