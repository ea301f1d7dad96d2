/*
 * When the enlarged avatar image loads, this hides the loading overlay on the teacher details
 * activity and turns on zooming, so zooming is enabled only after a successful load.
 */
package com.melreza.teacher.user.index;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.belvebex.library.bitmap.OnSimpleBitmapListener;
import com.belvebex.library.bitmap.view.DisplayView;

/**
 * 照片加载完成的监听
 */
class PhotoLoadListener extends OnSimpleBitmapListener {

	final TeacherDetailsActivity activity;

	PhotoLoadListener(TeacherDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(DisplayView view, Drawable drawable) {
		super.onSuccess(view, drawable);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.largeAvatarView.setZoomable(true);
	}
}
