/*
 * Adapts ScaleGestureDetector callbacks to a TouchGestureDetector's listener, passing each pinch
 * step's factor and focus point on.
 */
package com.belvebex.photoview;

import android.view.ScaleGestureDetector;

/**
 * Forwards pinch steps of a ScaleGestureDetector to the listener of a TouchGestureDetector.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	private final TouchGestureDetector detector;

	ScaleListener(TouchGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		float factor = scaleDetector.getScaleFactor();
		// A NaN or infinite factor would spoil the zoom matrix, so that step is skipped.
		if (Float.isNaN(factor) || Float.isInfinite(factor)) {
			return false;
		}
		detector.listener.onScale(factor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		// Returning true lets every pinch begin.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}

}
