package com.belvebex.library.bitmap;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.belvebex.library.bitmap.view.DisplayView;

/**
 * Receives a loaded drawable on the UI thread. Subclasses override what they need.
 */
public abstract class OnSimpleBitmapListener {

	/**
	 * Puts the drawable into the target ImageView, if the request has one.
	 */
	public void onSuccess(DisplayView view, Drawable drawable) {
		ImageView imageView = view.getImageView();
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

}
