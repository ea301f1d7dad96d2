/*
 * Confirm-dialog callback tied to one achievement: confirming passes that achievement's id to the
 * activity's delete method.
 */
package com.melreza.teacher.user.setting.achievement;

import com.melreza.teacher.bean.AchievementItemBean;
import com.melreza.teacher.widget.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

	final AchievementListActivity activity;
	private final AchievementItemBean bean;

	DeleteConfirmListener(AchievementListActivity activity, AchievementItemBean bean) {
		this.activity = activity;
		this.bean = bean;
	}
	
	@Override
	public void onConfirm() {
		activity.deleteAchievement(bean.getId());
	}
	
	/**
	 * Cancelling makes no call to the activity, so the achievement is left untouched.
	 */
	@Override
	public void onCancel() {
	}
}
