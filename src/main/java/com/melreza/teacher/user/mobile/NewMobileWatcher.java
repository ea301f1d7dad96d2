/*
 * Recolours the send label and the confirm button after each edit of the new-number field in
 * ChangeMobileActivity.
 */
package com.melreza.teacher.user.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.melreza.teacher.R;

/** 新手机号码输入框 */
class NewMobileWatcher implements TextWatcher {

	final ChangeMobileActivity activity;

	NewMobileWatcher(ChangeMobileActivity activity) {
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
		// The send label looks active only for an 11-character number while no countdown is
		// running, since countdown rests at 60 between cycles. The confirm button turns green when
		// the code field also holds 6 characters, which matches CodeWatcher.
		if (s.length() == 11 && activity.countdown == 60) {
			activity.tvSend.setTextColor(activity.getResources().getColor(
					R.color.color_F));
		} else {
			activity.tvSend.setTextColor(activity.getResources().getColor(
					R.color.color_I));
		}
		if (s.length() == 11
				&& activity.etCode.getText().length() == 6) {
			activity.btnConfirm.setBackgroundResource(R.drawable.btn_green);
		} else {
			activity.btnConfirm.setBackgroundResource(R.drawable.btn_grey);
		}
	}

}
