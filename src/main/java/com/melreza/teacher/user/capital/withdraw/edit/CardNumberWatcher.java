/*
 * Reformats EditCardActivity's card number field on each change by stripping all whitespace and
 * regrouping the digits, then moves the cursor to the end.
 */
package com.melreza.teacher.user.capital.withdraw.edit;

import android.text.Editable;
import android.text.TextWatcher;

//银行卡号格式化。每4位之间增加一个空格
class CardNumberWatcher implements TextWatcher {
	final EditCardActivity activity;
	CardNumberWatcher(EditCardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The listener is removed before setText and re-added after; otherwise setText would call
		// onTextChanged again and recurse without end.
		activity.cardNumberInput.removeTextChangedListener(this);
		// Example: "12345678 9" becomes "123456789", then "1234 5678 9"; the lookahead keeps a
		// trailing space off, so "12345678" stays "1234 5678".
		String str = activity.cardNumberInput.getText().toString().replaceAll("\\s", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
		activity.cardNumberInput.setText(str);
		// The cursor always goes to the end, even when the edit was made mid-number.
		activity.cardNumberInput.setSelection(str.length());
		activity.cardNumberInput.addTextChangedListener(this);
	}
}
