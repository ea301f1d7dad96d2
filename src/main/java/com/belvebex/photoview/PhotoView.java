/*
 * An ImageView that gives its touch handling to a PhotoViewAttacher made in the constructor,
 * forwards zoom and tap settings to it, and asks it to refit the image whenever the drawable or
 * the size changes.
 */
package com.belvebex.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with pinch-zoom, drag and tap through a PhotoViewAttacher.
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Made only after super returns, so image setters run by the super constructor skip the
		// update; the attacher fits the image itself when created.
		attacher = new PhotoViewAttacher(this);
	}

	public void setZoomable(boolean zoomable) {
		// Passing false also drops any zoom back to the fitted size.
		attacher.setZoomable(zoomable);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// null while the super constructor sets the image from XML
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refitting also resets the zoom, since update clears the zoom matrix.
		attacher.update();
	}

}
