/*
 * Click handler for a past row's delete view; it calls deletePast for the row's id at once,
 * reaching the activity through the adapter.
 */
package com.melreza.teacher.user.setting.past;

import android.view.View;

import com.melreza.teacher.bean.PastItemBean;

class DeletePastClickListener implements View.OnClickListener {
	final PastListAdapter adapter;
	private final PastItemBean pastItem;

	DeletePastClickListener(PastListAdapter adapter, PastItemBean pastItem) {
		this.adapter = adapter;
		this.pastItem = pastItem;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.deletePast(this.pastItem.getId());
	}
}
