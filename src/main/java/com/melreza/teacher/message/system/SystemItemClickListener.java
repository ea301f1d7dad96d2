/*
 * Click handler that passes the system message it was built with to the adapter's message-click
 * listener, ignoring clicks when none is set.
 */
package com.melreza.teacher.message.system;

import android.view.View;

import com.melreza.teacher.bean.SystemItemBean;

class SystemItemClickListener implements View.OnClickListener {

	final SystemAdapter adapter;
	private final  SystemItemBean item;

	SystemItemClickListener(SystemAdapter adapter, SystemItemBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onMessageClick(item);
		}
	}
	
}
