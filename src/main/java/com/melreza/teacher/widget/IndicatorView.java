/*
 * Draws an indicator drawable that slides across a row of equal-width slots. onSizeChanged splits
 * the padded width into itemCount slots, and the current index times the slot width gives offsetX,
 * which onDraw uses to place the drawable. scrollToOffset sets a fractional position between
 * slots. scrollTo either jumps to a slot or starts ScrollRunnable to move there over animDuration
 * ms.
 */
package com.melreza.teacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.melreza.teacher.R;

/**
 * 分栏滑动提示器
 */
public class IndicatorView extends View {
	private Drawable drawable;
	private int offsetX;
	private int offsetY;
	private int padding = 0;
	private float animDuration = 200;
	private int itemWidth;
	private int itemHeight;
	private int itemCount = 1;
	private int currentIndex = 0;
	private ScrollRunnable scrollRunnable;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
		drawable = a.getDrawable(R.styleable.IndicatorView_indicatorDrawable);
		itemCount = a.getInt(R.styleable.IndicatorView_indicatorCount, 1);
		padding = a.getDimensionPixelSize(R.styleable.IndicatorView_indicatorPadding, 0);
		animDuration = a.getFloat(R.styleable.IndicatorView_indicatorSwitchTime, 200);
		a.recycle();
	}

	public void setCountItem(int countItem) {
		this.itemCount = countItem;
		// Recomputed here because onSizeChanged runs only when the size changes. Before the first
		// layout getWidth is 0, so itemWidth stays 0 until onSizeChanged.
		itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / itemCount;
		offsetX = currentIndex * itemWidth;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int postion) {
		scrollTo(postion, false);
	}

	public void scrollTo(int postion, boolean isAnim) {
		this.currentIndex = postion;
		if (isAnim) {
			if (scrollRunnable == null) {
				scrollRunnable = new ScrollRunnable();
			}
			scrollRunnable.start();
		} else {
			offsetX = currentIndex * itemWidth;
			invalidate();
		}
	}

	public void scrollToOffset(int position, float poffset) {
		// Example: slot width 120, position 1 and offset 0.5 give offsetX 180, halfway between
		// slots 1 and 2.
		offsetX = (int) (itemWidth * position + itemWidth * poffset);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// padding insets the drawable from both sides of its slot, so the drawable is twice that
		// amount narrower than the slot.
		int left = offsetX + getPaddingLeft() + padding;
		int top = offsetY + getPaddingTop();
		int right = left + itemWidth - (padding * 2);
		int bottom = top + itemHeight;
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int pw, int ph, int oldw, int oldh) {
		super.onSizeChanged(pw, ph, oldw, oldh);
		itemWidth = (pw - getPaddingLeft() - getPaddingRight()) / itemCount;
		itemHeight = ph - getPaddingTop() - getPaddingBottom();
		offsetX = currentIndex * itemWidth;
		offsetY = 0;
	}

	final class ScrollRunnable implements Runnable {
		private final Interpolator interpolator;
		private int startOffset;
		private int targetOffset;
		private long startTime = -1;

		public ScrollRunnable() {
			interpolator = new LinearInterpolator();
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// The fraction of animDuration elapsed. It passes 1 after the duration, and the clamp
			// below stops any overshoot at the target.
			float normalizedTime = (System.currentTimeMillis() - startTime) / animDuration;
			float deltaOffset = (targetOffset - startOffset) * interpolator.getInterpolation(normalizedTime);
			float newOffset = startOffset + deltaOffset;
			// Clamps in whichever direction the move goes. With no move at all, deltaOffset is 0
			// and offsetX already equals the target, so the loop ends.
			if ((deltaOffset < 0 && newOffset < targetOffset) || (deltaOffset > 0 && newOffset > targetOffset)) {
				newOffset = targetOffset;
			}
			offsetX = (int) newOffset;
			invalidate();
			// Reschedules itself once per frame until the target is reached.
			if (offsetX != targetOffset) {
                    /*API > JellyBean*/
				if (Build.VERSION.SDK_INT >= 16) {
					postOnAnimation(this);
				} else {
                        /*API < JellyBean*/
					postDelayed(this, 16);
				}
			}
		}

		public void start() {
			startTime = System.currentTimeMillis();
			startOffset = offsetX;
			// The target comes from currentIndex, so scrollTo sets the index before calling start.
			targetOffset = currentIndex * itemWidth;
			// Removing any pending run first keeps a restart from running two loops at once.
			removeCallbacks(this);
			post(this);
		}
	}

}
