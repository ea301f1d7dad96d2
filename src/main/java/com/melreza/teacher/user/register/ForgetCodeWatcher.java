/*
 * Watches ForgetActivity's verification-code field and enables btnNext only when the code has
 * exactly 6 characters and etMobile exactly 11; ForgetPhoneWatcher repeats the check when the
 * phone changes.
 */
package com.melreza.teacher.user.register;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetCodeWatcher implements TextWatcher {
	
	final ForgetActivity activity;
	
	ForgetCodeWatcher(ForgetActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 6 && activity.etMobile.getText().length() == 11) {
			activity.btnNext.setEnabled(true);
		} else {
			activity.btnNext.setEnabled(false);
		}
	}
	
}
