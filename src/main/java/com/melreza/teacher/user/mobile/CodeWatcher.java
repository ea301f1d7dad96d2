/*
 * Keeps the confirm button's look in step with the inputs. After each edit of the code field, the
 * button gets the green background when the code has 6 characters and the new number has 11, and
 * the grey one otherwise.
 */
package com.melreza.teacher.user.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.melreza.teacher.R;

/** 验证码输入框 */
class CodeWatcher implements TextWatcher {

	final ChangeMobileActivity activity;

	CodeWatcher(ChangeMobileActivity activity) {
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
		if (s.length() == 6
				&& activity.etNewMobile.getText().length() == 11) {
			activity.btnConfirm.setBackgroundResource(R.drawable.btn_green);
		} else {
			activity.btnConfirm.setBackgroundResource(R.drawable.btn_grey);
		}
	}

}
