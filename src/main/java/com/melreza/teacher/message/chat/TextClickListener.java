package com.melreza.teacher.message.chat;

import android.view.View;

import com.melreza.teacher.bean.ChatItemBean;

/**
 * Click handler for own text rows. A status 3 (failed) message goes to the resend listener; any
 * other tap does nothing.
 */
class TextClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	TextClickListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ChatItemBean bean = adapter.getChatItem(position);

		if (bean.getStatus() == 3 && adapter.resendListener != null) {
			adapter.resendListener.onResend(position, bean);
		}
	}
	
}
