/*
 * Click handler for own rows of the third kind: a status of 3 with a resend listener set triggers
 * a resend; otherwise the click toggles selection through the selection listener.
 */
package com.melreza.teacher.message.chat;

import android.view.View;

import com.melreza.teacher.bean.ChatItemBean;

class ResendOrSelectListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	ResendOrSelectListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ChatItemBean bean = adapter.getChatItem(position);
		
		if (bean.getStatus() == 3 && adapter.resendListener != null) {
			adapter.resendListener.onResend(position, bean);
		} else if (adapter.selectionListener != null) {
			int selectedPosition = adapter.selectedPosition;
			
			// Clicking the selected row reports only onUnselected, toggling it off; clicking
			// another row reports onUnselected for the old row, then onSelected for this one.
			if (selectedPosition != -1) {
				adapter.selectionListener.onUnselected(selectedPosition, adapter.getChatItem(selectedPosition));
			}

			if (selectedPosition != position) {
				adapter.selectionListener.onSelected(position, adapter.getChatItem(position));
			}
		}
	}
	
}
