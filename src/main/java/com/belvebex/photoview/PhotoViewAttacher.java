package com.belvebex.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom (1x to 3x), drag and tap for an ImageView. The image is fitted into the view and
 * centred; zoom and drag go into a second matrix on top of that.
 */
public class PhotoViewAttacher implements View.OnTouchListener, TouchGestureDetector.OnGestureListener {

	public interface OnViewTapListener {

		void onViewTap(View view, float x, float y);

	}

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final TouchGestureDetector touchDetector;
	private final GestureDetector tapDetector;
	private boolean zoomable = true;
	private OnViewTapListener tapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		touchDetector = TouchGestureDetector.create(imageView.getContext(), this);
		tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.tapListener = listener;
	}

	/**
	 * Turning zoom off also returns the image to its fitted size.
	 */
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		if (!zoomable) {
			zoomMatrix.reset();
			applyMatrix();
		}
	}

	/**
	 * Fits the current drawable into the view again and drops the zoom. Called when the drawable
	 * or the view size changes.
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			float scale = Math.min(viewWidth / width, viewHeight / height);
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
		}
		zoomMatrix.reset();
		applyMatrix();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (zoomable && imageView.getDrawable() != null) {
			touchDetector.onTouchEvent(event);
		}
		tapDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float fx, float fy) {
		zoomMatrix.getValues(values);
		float current = values[Matrix.MSCALE_X];
		float factor = Math.max(MIN_SCALE / current, Math.min(scaleFactor, MAX_SCALE / current));
		zoomMatrix.postScale(factor, factor, fx, fy);
		applyMatrix();
	}

	@Override
	public void onMove(float dx, float dy) {
		if (touchDetector.isInProgress()) {
			return;
		}
		zoomMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// no fling animation: the image stays where the drag left it
	}

	/**
	 * Keeps the image covering the view where it is larger, centred where it is smaller, then
	 * sets the matrix on the view.
	 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = offset(rect.left, rect.right, getViewWidth());
			float dy = offset(rect.top, rect.bottom, getViewHeight());
			if (dx != 0 || dy != 0) {
				zoomMatrix.postTranslate(dx, dy);
				drawMatrix.postTranslate(dx, dy);
			}
		}
		imageView.setImageMatrix(drawMatrix);
	}

	private static float offset(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private float getViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private float getViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

}
