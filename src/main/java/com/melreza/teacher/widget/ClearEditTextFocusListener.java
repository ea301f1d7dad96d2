/*
 * Relays focus changes of a ClearEditText to its user-supplied focus listener first, then stores
 * the new focus state and refreshes the clear icon from it.
 */
package com.melreza.teacher.widget;

import android.view.View;

class ClearEditTextFocusListener implements View.OnFocusChangeListener {
	final ClearEditText editText;
	
	ClearEditTextFocusListener(ClearEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (editText.userFocusListener != null) {
			editText.userFocusListener.onFocusChange(view, hasFocus);
		}
		
		editText.focused = hasFocus;
		editText.updateClearIcon();
	}
	
}
