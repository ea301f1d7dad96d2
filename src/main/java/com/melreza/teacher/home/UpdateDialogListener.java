/*
 * Buttons of the update dialog: confirm opens the download URL with an ACTION_VIEW intent, and
 * cancel on a forced update relaunches HomeActivity with isFinish so it closes itself; cancel on
 * an optional update does nothing.
 */
package com.melreza.teacher.home;

import android.content.Intent;
import android.net.Uri;

import com.melreza.teacher.bean.UpdateBean;
import com.melreza.teacher.widget.ConfirmDialog;

class UpdateDialogListener implements ConfirmDialog.ConfirmDialogListener {

	private final UpdateBean updateBean;
	final HomeActivity activity;

	UpdateDialogListener(HomeActivity activity, UpdateBean updateBean) {
		this.activity = activity;
		this.updateBean = updateBean;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(updateBean.getDownloadUrl());
		intent.setData(uri);
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
		// No relaunch once the activity is already finishing.
		if (activity.isFinishing()) {
			return;
		}
		if (updateBean.isForce()) {
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isFinish", true);
			activity.startActivity(intent);
		}
	}

}
