/*
 * Enables RegisterActivity's nextButton only while codeEdit holds exactly 6 characters and
 * mobileEdit exactly 11; RegisterPhoneWatcher applies the same rule from the phone side, so the
 * button follows whichever field changed last.
 */
package com.melreza.teacher.user.register;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterCodeWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	RegisterCodeWatcher(RegisterActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 6 && activity.mobileEdit.getText().length() == 11) {
			activity.nextButton.setEnabled(true);
		} else {
			activity.nextButton.setEnabled(false);
		}
	}
	
}
