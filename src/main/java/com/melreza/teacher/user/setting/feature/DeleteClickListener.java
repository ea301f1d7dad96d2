/*
 * Click handler for a feature row's edit view; it forwards the row's feature to whatever delete
 * listener the adapter holds.
 */
package com.melreza.teacher.user.setting.feature;

import android.view.View;

import com.melreza.teacher.bean.FeatureItemBean;

class DeleteClickListener implements View.OnClickListener {
	final FeatureListAdapter adapter;
	private final FeatureItemBean feature;

	DeleteClickListener(FeatureListAdapter adapter,
			FeatureItemBean feature) {
		this.adapter = adapter;
		this.feature = feature;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so with none set the click does nothing.
		if ( this.adapter.deleteListener != null) {
			this.adapter.deleteListener.onDelete(feature);
		}
	}
}
