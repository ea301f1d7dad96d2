/*
 * Click handler for an own image message: a status of 3 with a resend listener set asks for a
 * resend, otherwise the click is reported as an item click.
 */
package com.melreza.teacher.message.chat;

import android.view.View;

import com.melreza.teacher.bean.ChatItemBean;

class MessageClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	MessageClickListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ChatItemBean bean = adapter.getChatItem(position);
		
		// With status 3 but no resend listener, the click falls through to the item-click
		// listener.
		if (bean.getStatus() == 3 && adapter.resendListener != null) {
			adapter.resendListener.onResend(position, bean);
		} else if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(position, bean);
		}
	}
	
}
