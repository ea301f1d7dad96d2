/*
 * Toggles the identity item stored in the tapped view's tag. It then moves the adapter's selected
 * count up or down to match, redraws the list, marks the adapter changed and hides the activity's
 * "all" tick, whatever state the toggle leaves.
 */
package com.melreza.teacher.others.filter.identity;

import android.view.View;

import com.melreza.teacher.bean.IdentityItemBean;

/**
 * 列表项点击监听事件
 */
class IdentityItemClickListener implements View.OnClickListener {

	final IdentityFilterAdapter adapter;

	IdentityItemClickListener(IdentityFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		IdentityItemBean item = (IdentityItemBean) v.getTag();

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
