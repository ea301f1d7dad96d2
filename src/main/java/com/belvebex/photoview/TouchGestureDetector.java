/*
 * Turns raw touch events into drags, flings and, on newer platform levels, pinch scaling, and
 * reports them to one OnGestureListener. create picks an implementation by platform level and sets
 * the listener only after construction. Each level extends the previous one: the multi-pointer
 * detector chooses which pointer's coordinates the single-pointer drag logic reads, and the
 * scale-aware detector feeds every event to a ScaleGestureDetector before passing it down that
 * chain.
 */
package com.belvebex.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {

	public static interface OnGestureListener {

		void onScale(float scaleFactor, float fx, float fy);

		void onMove(float dx, float dy);

		void onFling(float startX, float startY, float velocityX, float velocityY);

	}

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isInProgress();

	OnGestureListener listener;

	public static TouchGestureDetector create(Context context, OnGestureListener listener) {
		final int sdk = Build.VERSION.SDK_INT;
		TouchGestureDetector detector;
		// Levels below 5 have no pointer ids and levels below 8 have no ScaleGestureDetector, so
		// each range gets the richest detector it can run.
		if (sdk < 5) {
			detector = new SinglePointerDetector(context);
		} else if (sdk < 8) {
			detector = new MultiPointerDetector(context);
		} else {
			detector = new ScaleAwareDetector(context);
		}
        detector.listener = listener;
		return detector;
	}

	private static class SinglePointerDetector extends TouchGestureDetector {
		private VelocityTracker velocityTracker;
		private boolean isDragging;
		float lastX, lastY;
		/**
		 * Both values come from ViewConfiguration, scaled for screen density: touchSlop is the
		 * distance in pixels before a drag starts, and minFlingVelocity is in pixels per second,
		 * matching the 1000 ms units used on release.
		 */
		final float minFlingVelocity, touchSlop;

		public SinglePointerDetector(Context context) {
			final ViewConfiguration config = ViewConfiguration.get(context);
			minFlingVelocity = config.getScaledMinimumFlingVelocity();
			touchSlop = config.getScaledTouchSlop();
		}

		float getPrimaryX(MotionEvent event) {
			return event.getX();
		}

		float getPrimaryY(MotionEvent event) {
			return event.getY();
		}

        @Override
		public boolean isInProgress() {
			return false;
		}

        @SuppressLint("FloatMath")
        @Override
		public boolean onTouchEvent(MotionEvent event) {
			// Matches the unmasked action, so only plain down, move, up and cancel reach these
			// branches; secondary-pointer actions carry index bits and match no case.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.velocityTracker = VelocityTracker.obtain();
				this.velocityTracker.addMovement(event);
				this.lastX = getPrimaryX(event);
				this.lastY = getPrimaryY(event);
				this.isDragging = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				final float x = getPrimaryX(event);
				final float y = getPrimaryY(event);
				final float dx = x - lastX, dy = y - lastY;

				// Until the slop is crossed nothing is reported and the last point stays at the
				// down position. Example with slop 8: a move to 5 px away stays idle; a later move
				// to (6, 8) has length 10, so dragging starts and the first onMove carries the
				// whole (6, 8).
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onMove(dx, dy);

					lastX = x;
					lastY = y;

					// The tracker is null after a cancel, so moves arriving then are reported but
					// not tracked.
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
			}
				break;

			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
                if (isDragging && velocityTracker != null) {
                    lastX = getPrimaryX(event);
                    lastY = getPrimaryY(event);
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity is greater than minVelocity, perform a
                    // fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // Velocities are negated before reporting, so a finger moving left at
                        // -1200 px/s gives velocityX 1200. The larger magnitude decides: with a
                        // minimum of 50, vX -1200 and vY 300 fling, while vX 20 and vY 30 do not.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			return true;
		}
	}

    private static class MultiPointerDetector extends SinglePointerDetector {
        private static final int INVALID_POINTER_ID = -1;

        private int activePointerId = INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiPointerDetector(Context context) {
            super(context);
        }

        @Override
        float getPrimaryX(MotionEvent event) {
            try {
                // findPointerIndex gives -1 when the id is absent from the event; the resulting
                // exception falls back to the first pointer's coordinates.
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getPrimaryY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.activePointerId = event.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.activePointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == this.activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.activePointerId = event.getPointerId(newPointerIndex);
                        // Moving the last point to the new pointer stops the next move from
                        // reporting the gap between two fingers as a drag.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            // With no active pointer, as after up or cancel, pointer id 0 is looked up; the index
            // is set before the base handler runs so getPrimaryX and getPrimaryY read the right
            // pointer on this same event.
            activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(event);
        }
    }

	private static class ScaleAwareDetector extends MultiPointerDetector {
		private final ScaleGestureDetector scaleDetector;
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

        public ScaleAwareDetector(Context context) {
            super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

        @Override
		public boolean isInProgress() {
			return scaleDetector.isInProgress();
		}

        @Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees the event first; its result is ignored and drag handling
			// always runs as well.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}

	}

}
