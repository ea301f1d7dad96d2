/*
 * Recomputes the remaining-character count on every edit and writes it into the activity's
 * countText.
 */
package com.melreza.teacher.user.setting.description;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {

	final DescriptionActivity activity;

	DescriptionTextWatcher(DescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses the whole field's length rather than the callback arguments; for example, 37
		// characters gives 463.
		activity.countText.setText("还可以输入" + (500 - activity.contentEdit.getText().length()) + "字");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
