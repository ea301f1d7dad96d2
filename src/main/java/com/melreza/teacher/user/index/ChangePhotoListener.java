/*
 * When the photo dialog asks to change the photo, this starts ChangePhotoActivity from the teacher
 * details activity with request code 1; the uploaded image URL comes back to that activity under
 * the extra "photo".
 */
package com.melreza.teacher.user.index;

import android.content.Intent;

import com.melreza.teacher.user.index.photo.ChangePhotoActivity;
import com.melreza.teacher.user.index.photo.PhotoDialog;

/**
 * 更换照片按钮的监听
 */
class ChangePhotoListener implements PhotoDialog.OnChangePhotoListener {

	final TeacherDetailsActivity activity;

	ChangePhotoListener(TeacherDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChangePhoto() {
		Intent intent = new Intent(activity, ChangePhotoActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
