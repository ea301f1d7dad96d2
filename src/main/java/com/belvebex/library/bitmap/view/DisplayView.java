package com.belvebex.library.bitmap.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.belvebex.library.bitmap.OnSimpleBitmapListener;

/**
 * A load request for BitmapHandler: the sources, in the order they are tried, an optional target
 * ImageView, the loading and failure drawables and an optional listener.
 */
public class DisplayView {

	private final ImageView imageView;
	private final String[] urls;
	private Drawable loadingDrawable;
	private Drawable failureDrawable;
	private OnSimpleBitmapListener listener;

	public DisplayView(ImageView imageView, String url) {
		this.imageView = imageView;
		this.urls = new String[] { url };
	}

	/**
	 * A request without a target view; the listener receives the drawable.
	 */
	public DisplayView(String... urls) {
		this.imageView = null;
		this.urls = urls;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String[] getUrls() {
		return urls;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getFailureDrawable() {
		return failureDrawable;
	}

	public void setFailureDrawable(Drawable failureDrawable) {
		this.failureDrawable = failureDrawable;
	}

	public OnSimpleBitmapListener getOnBitmapListener() {
		return listener;
	}

	public void setOnBitmapListener(OnSimpleBitmapListener listener) {
		this.listener = listener;
	}

}
