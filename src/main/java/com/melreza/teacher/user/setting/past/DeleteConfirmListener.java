/*
 * Confirm-dialog callback for deleting one past entry: confirming calls the activity's deletePast
 * with the entry's id, and cancelling does nothing.
 */
package com.melreza.teacher.user.setting.past;

import com.melreza.teacher.bean.PastItemBean;
import com.melreza.teacher.widget.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final PastListActivity activity;
	private final PastItemBean pastItem;

	DeleteConfirmListener(PastListActivity activity, PastItemBean pastItem) {
		this.activity = activity;
		this.pastItem = pastItem;
	}

	@Override
	public void onConfirm() {
		this.activity.deletePast(this.pastItem.getId());
	}

	@Override
	public void onCancel() {
	}
}
