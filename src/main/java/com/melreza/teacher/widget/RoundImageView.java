/*
 * Draws the image through a rounded-rectangle clip whose radius is set by setCornerRadius, which
 * also redraws the view; a radius of zero or less leaves the ImageView drawing unchanged.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：绘制内容裁剪到圆角矩形
 */
public class RoundImageView extends ImageView {

	/** Corner radius in pixels; 0 draws square corners. */
	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius > 0) {
			rect.set(0, 0, getWidth(), getHeight());
			// The path is rebuilt on every draw from the current width and height, so a resize
			// needs no extra step.
			clipPath.reset();
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
