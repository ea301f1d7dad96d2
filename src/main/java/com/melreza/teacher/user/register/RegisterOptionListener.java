/*
 * Binds a RegisterActivity to TipDialog's confirm callback; onConfirm has an empty body, so
 * confirming runs nothing here.
 */
package com.melreza.teacher.user.register;

import com.melreza.teacher.widget.TipDialog;

class RegisterOptionListener implements TipDialog.OnConfirmListener {
    final RegisterActivity activity;
    
    RegisterOptionListener(RegisterActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onConfirm() {
	}

}
