/*
 * Marks the settings activity as changed after any edit to a watched text field. The other two
 * callbacks do nothing.
 */
package com.melreza.teacher.user.setting;

import android.text.Editable;
import android.text.TextWatcher;

class SettingTextWatcher implements TextWatcher {

	final UserSettingActivity activity;

	SettingTextWatcher(UserSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit sets the flag, even one that restores the earlier text, and nothing here clears
		// it.
		activity.changed = true;
	}

}
