/*
 * Routes the unsaved-changes dialog's buttons: confirm saves through TeachAreaActivity.saveArea,
 * and cancel closes the activity without saving.
 */
package com.melreza.teacher.user.area;

import com.melreza.teacher.widget.ConfirmDialog;

class SaveDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final TeachAreaActivity activity;

	SaveDialogListener(TeachAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.saveArea();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
