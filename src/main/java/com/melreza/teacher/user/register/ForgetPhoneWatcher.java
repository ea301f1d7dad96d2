/*
 * Reacts to edits of ForgetActivity's phone field: tvSend gets color_F only for an 11-character
 * number while countdown is 60, the value the countdown task resets to, otherwise color_I; btnNext
 * is enabled only when the number has 11 characters and etCode has 6.
 */
package com.melreza.teacher.user.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.melreza.teacher.R;

class ForgetPhoneWatcher implements TextWatcher {
	
	final ForgetActivity activity;
	
	ForgetPhoneWatcher(ForgetActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 11 && activity.countdown == 60) {
			activity.tvSend.setTextColor(activity.getResources().getColor(R.color.color_F));
		} else {
			activity.tvSend.setTextColor(activity.getResources().getColor(R.color.color_I));
		}
		
		if (s.length() == 11 
				&& activity.etCode.getText().length() == 6) {
			activity.btnNext.setEnabled(true);
		} else {
			activity.btnNext.setEnabled(false);
		}
	}
	
}
