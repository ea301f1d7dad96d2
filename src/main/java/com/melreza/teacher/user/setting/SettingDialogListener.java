/*
 * Answers a confirm dialog on the settings screen. Confirming calls the activity's save, and
 * cancelling finishes the activity without saving.
 */
package com.melreza.teacher.user.setting;

import com.melreza.teacher.widget.ConfirmDialog;

class SettingDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final UserSettingActivity activity;

	SettingDialogListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		activity.saveInfo();
	}
	@Override
	public void onCancel() {
		activity.finish();
	}

}
