/*
 * Circular progress view that draws a full background ring, a progress arc running clockwise from
 * the top and a centered label. onSizeChanged fits a square arc area inside the padding and then
 * sizes the paints from it. For that reason the color setters go through updatePaints, which keeps
 * the stroke and text size in step. setProgress animates progress from 0 up to max over five
 * seconds with ProgressRunnable. The label shows the set text or, when that is empty, the progress
 * value with a percent sign.
 */
package com.melreza.teacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 自定义圆形进度条
 */
public class InfoProgress extends View {

	private ProgressRunnable animator;
	private String text;
	private RectF arcBounds = new RectF();
	private Paint backPaint = new Paint();
	private Paint barPaint = new Paint();
	private Paint textPaint = new Paint();

	/**
	 * The value the animation climbs to; setProgress and setProgressNow both overwrite it.
	 */
	private int max = 100;
	private int progress = 0;
	private int strokeWidth = 5;
	private int textColor = Color.rgb(230, 255, 0);
	private int textSize = 80;

	private int backColor = Color.rgb(230, 230, 230);
	private int barColor = Color.rgb(230, 255, 0);
	private int viewWidth;
	private int viewHeight;

	public InfoProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, context.getResources().getDisplayMetrics());
	}

	public void setProgress(int max) {
		// Animates when custom text is showing or the target changes. A repeat call with the same
		// max and no text snaps progress straight to max instead.
		if (text != null || this.max != max) {
			// Clearing the text lets the percentage label show during the animation.
			text = null;
			this.max = max;
			this.progress = 0;
			if (animator == null) {
				animator = new ProgressRunnable();
			}
			animator.start();
		} else {
			this.progress = max;
			invalidate();
		}
	}

	public void setProgressNow(int max) {
		this.max = max;
		this.progress = max;
		invalidate();
	}

	public void setColors(int textColor, int backColor, int barColor) {
		this.textColor = textColor;
		this.backColor = backColor;
		this.barColor = barColor;
		updatePaints();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updatePaints();
	}

	public void setBackColor(int backColor) {
		this.backColor = backColor;
		updatePaints();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		updatePaints();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	private void updatePaints() {

		backPaint.setColor(backColor);
		backPaint.setAntiAlias(true);
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(strokeWidth);
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(strokeWidth);
		// The text is a third of the arc's width, so a 300-px arc gives 100-px text. Before
		// onSizeChanged runs, arcBounds is empty and the size is 0.
		textSize = (int) (arcBounds.right - arcBounds.left) / 3;
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
	}

	private void updateArcBounds() {
		// Centers a square on the shorter side: a 400x300 view gets 50 px of extra padding on the
		// left and on the right.
		int smallEdge = Math.min(viewWidth, viewHeight);
		int horizontalDelta = viewWidth - smallEdge;
		int verticalDelta = viewHeight - smallEdge;
		int paddingTop = getPaddingTop() + (verticalDelta / 2);
		int paddingBottom = getPaddingBottom() + (verticalDelta / 2);
		int paddingLeft = getPaddingLeft() + (horizontalDelta / 2);
		int paddingRight = getPaddingRight() + (horizontalDelta / 2);
		// Insetting by the full stroke width keeps the stroke, which straddles the arc path,
		// inside the view.
		arcBounds = new RectF(paddingLeft + strokeWidth, paddingTop + strokeWidth, getWidth() - paddingRight - strokeWidth, getHeight()
				- paddingBottom - strokeWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		updateArcBounds();
		updatePaints();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Starting at -90 degrees makes both arcs begin at twelve o'clock.
		canvas.drawArc(arcBounds, -90, 360, false, backPaint);
		// The sweep is taken as a share of 100, not of max: progress 25 draws a quarter circle.
		canvas.drawArc(arcBounds, -90, (progress / 100f) * 360, false, barPaint);
		float textHeight = textPaint.descent() - textPaint.ascent();
		// Moves the baseline so that the text's ascent-to-descent box is centered on the view's
		// vertical middle.
		float textOffset = (textHeight / 2) - textPaint.descent();
		String currshowtext = text;
		if (TextUtils.isEmpty(currshowtext)) {
			currshowtext = progress + "%";
		}
		float textLength = textPaint.measureText(currshowtext);
		float textXOffset = textLength / 2;
		canvas.drawText(currshowtext, getWidth() / 2 - textXOffset, textOffset + (getHeight() / 2), textPaint);
	}

	final class ProgressRunnable implements Runnable {

		private final Interpolator interpolator;
		private final long duration;
		private long startTime = -1;

		ProgressRunnable() {
			this.interpolator = new AccelerateInterpolator();
			this.duration = 5000L;
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time as thousandths of the duration, clamped to 0..1000: 2500 ms of 5000
				// gives 500.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				// Each frame sets progress from the curve. With AccelerateInterpolator
				// at t 0.1 and max 100, progress is 1. The clamp below ends the loop.
				progress = (int) (max * (interpolator.getInterpolation(normalizedTime / 1000f)));
				if (progress >= max) {
					progress = max;
				}
				invalidate();
			}

			// Keeps posting frames until progress reaches max. With max 0, the first frame already
			// meets that condition.
			if (progress != max) {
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
			// Drops any pending run, so repeated starts never run two loops that both set
			// progress.
			removeCallbacks(this);
			post(this);
		}
	}
}
