/*
 * A tap anywhere on the enlarged photo hides the whole large-avatar layout of the teacher details
 * activity, which closes the viewer; the tap coordinates are ignored.
 */
package com.melreza.teacher.user.index;

import android.view.View;

import com.belvebex.photoview.PhotoViewAttacher;

/**
 * 照片查看页的点击监听
 */
class TeacherPhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

	final TeacherDetailsActivity activity;

	TeacherPhotoTapListener(TeacherDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// 关闭照片界面
		activity.largeAvatarLayout.setVisibility(View.GONE);
	}

}
