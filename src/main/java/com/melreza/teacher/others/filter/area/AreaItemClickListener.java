/*
 * Toggles the tapped row's item, which it takes from the content view's tag. It then moves the
 * adapter's selected count to match, redraws the list, marks the adapter changed and hides the
 * activity's "all" tick.
 */
package com.melreza.teacher.others.filter.area;

import android.view.View;

import com.melreza.teacher.bean.AreaItemBean;

/**
 * 列表项点击监听事件
 */
class AreaItemClickListener implements View.OnClickListener {

	final AreaFilterAdapter adapter;

	AreaItemClickListener(AreaFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AreaItemBean item = (AreaItemBean) v.getTag();

		item.setSelected(!item.isSelected());

		if (item.isSelected()) {
			adapter.selectedCount++;
		} else {
			adapter.selectedCount--;
		}

		adapter.notifyDataSetChanged();

		adapter.changed = true;

		adapter.allTick.setVisibility(View.INVISIBLE);
	}
}
