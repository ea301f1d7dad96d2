/*
 * Click handler for received rows of the third kind that reports the old selected row as
 * unselected and, unless it was this row, reports this row as selected.
 */
package com.melreza.teacher.message.chat;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	SelectionClickListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectionListener != null) {
			// selectedPosition is only read here; it changes only through the adapter's
			// setSelectedPosition or clearSelection.
			int selectedPosition = adapter.selectedPosition;
			
			if (selectedPosition != -1) {
				adapter.selectionListener.onUnselected(selectedPosition, adapter.getChatItem(selectedPosition));
			}

			if (selectedPosition != position) {
				adapter.selectionListener.onSelected(position, adapter.getChatItem(position));
			}
		}
	}
	
}
