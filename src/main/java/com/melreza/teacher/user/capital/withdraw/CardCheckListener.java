/*
 * Handles a tap on a card's check icon by making that row the adapter's selected card and
 * redrawing the list so that only this row shows the selected icon.
 */
package com.melreza.teacher.user.capital.withdraw;

import android.view.View;

class CardCheckListener implements View.OnClickListener {
	private final int position;
	final CardAdapter adapter;

	CardCheckListener(CardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
		adapter.notifyDataSetChanged();
	}
}
