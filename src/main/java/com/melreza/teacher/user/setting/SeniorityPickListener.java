/*
 * Stores the teaching years picked in the dialog in the edited profile and the form label, then
 * sets the changed flag.
 */
package com.melreza.teacher.user.setting;

import com.melreza.teacher.widget.ChoiceDialog;

class SeniorityPickListener implements ChoiceDialog.OnChoiceListener {

	final UserSettingActivity activity;

	SeniorityPickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSelected(int mItemIndex) {
		// Indexes 0 to 29 map to 1 to 30 years, so index 4 stores "5". Index 30, the adapter's
		// last row, stores "-1" to mean more than thirty years.
		if (mItemIndex < 30) {
			activity.editInfo.ability.setSeniority(String.valueOf(mItemIndex+1));
			activity.seniorityText.setText(String.valueOf(mItemIndex+1) + "年");
		} else {
			activity.editInfo.ability.setSeniority(String.valueOf(-1));
			activity.seniorityText.setText("30年以上");
		}
		activity.changed = true;
	}
	

}
