/*
 * Draws five stars in a row: each is drawn in the empty colour, then the fill colour covers the
 * first score stars from the left, with the last one cut to its fraction. onMeasure asks for 14 dp
 * stars 3 dp apart. onDraw fits the largest stars the actual size allows, builds one star path and
 * stamps it at each position.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级评分条：5 颗星，按分数部分填充
 */
public class StarBar extends View {

	private static final int STAR_COUNT = 5;
	private static final int EMPTY_COLOR = 0xFFDDDDDD;
	private static final int FILL_COLOR = 0xFFF3AC41;

	private double score;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	/** Default star size and gap in pixels, used when the layout gives wrap_content. */
	private final int defaultSize;
	private final int gap;

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		defaultSize = (int) (14 * density);
		gap = (int) (3 * density);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Score from 0 to 5; 3.5 fills three stars and half of the fourth.
	 */
	public void setStarScore(double score) {
		// Clamped to 0..5, so 7 draws five full stars and -1 draws none.
		this.score = Math.max(0, Math.min(STAR_COUNT, score));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * defaultSize + (STAR_COUNT - 1) * gap;
		int height = getPaddingTop() + getPaddingBottom() + defaultSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// The star side is the smaller of the content height and a fifth of the width left after
		// four gaps: with density 2 and no padding, a 164 x 28 view gives min(28, (164 - 24) / 5)
		// = 28.
		float size = Math.min(contentHeight, (contentWidth - (STAR_COUNT - 1) * gap) / (float) STAR_COUNT);
		if (size <= 0) {
			return;
		}
		buildStar(size);
		float top = getPaddingTop() + (contentHeight - size) / 2;
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + gap);
			canvas.save();
			canvas.translate(left, top);
			paint.setColor(EMPTY_COLOR);
			canvas.drawPath(star, paint);
			// The filled part of this star: 1 for a whole star, 0..1 for the partial one.
			double fill = Math.min(1, score - i);
			if (fill > 0) {
				// Clipped to size * fill of the star's width: a score of 3.5 gives fill 1 for
				// stars 0 to 2, 0.5 for star 3 (its left half) and -0.5 for star 4, which stays
				// empty.
				canvas.clipRect(0, 0, (float) (size * fill), size);
				paint.setColor(FILL_COLOR);
				canvas.drawPath(star, paint);
			}
			canvas.restore();
		}
	}

	/** A five-pointed star inside a size x size square, at the origin. */
	private void buildStar(float size) {
		star.reset();
		float c = size / 2;
		float outer = size / 2;
		float inner = outer * 0.4f;
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float r = i % 2 == 0 ? outer : inner;
			float x = (float) (c + r * Math.cos(angle));
			float y = (float) (c + r * Math.sin(angle));
			if (i == 0) {
				star.moveTo(x, y);
			} else {
				star.lineTo(x, y);
			}
		}
		star.close();
	}
}
