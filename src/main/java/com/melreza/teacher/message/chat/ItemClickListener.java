/*
 * Click handler bound to one chat row that forwards its position and item to the adapter's
 * item-click listener, doing nothing when none is set.
 */
package com.melreza.teacher.message.chat;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	ItemClickListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(position, adapter.getChatItem(position));
		}
	}
	
}
