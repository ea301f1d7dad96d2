/*
 * Draws count square dots with rounded corners in a centred row. The dot at selection is filled
 * with the selected colour; the rest use the normal colour and are filled or outlined according to
 * point_style. Sizes and colours come from the layout attributes, with dp defaults. setCount
 * changes the measured width and so requests layout, while setSeletion only redraws.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melreza.teacher.R;

/**
 * 页面指示点：count 个点，当前页的点高亮
 */
public class ViewPagerIndicator extends View {

	/** point_style 1 draws the other dots as outlines; 0 fills them. */
	private static final int STYLE_STROKE = 1;

	private int count;
	private int selection;
	private int normalColor;
	private int selectedColor;
	/** Side of a dot, its corner radius and the gap between dots, in pixels. */
	private float size;
	private float radius;
	private float space;
	private int style;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
		count = a.getInt(R.styleable.ViewPagerIndicator_count, 0);
		normalColor = a.getColor(R.styleable.ViewPagerIndicator_point_normal_color, 0x80FFFFFF);
		selectedColor = a.getColor(R.styleable.ViewPagerIndicator_point_seleted_color, 0xFFFFFFFF);
		size = a.getDimension(R.styleable.ViewPagerIndicator_point_size, 6 * density);
		// By default the corner radius is half the side, which gives round dots.
		radius = a.getDimension(R.styleable.ViewPagerIndicator_point_radius, size / 2);
		space = a.getDimension(R.styleable.ViewPagerIndicator_space, 6 * density);
		style = a.getInt(R.styleable.ViewPagerIndicator_point_style, 0);
		a.recycle();
		// The outline is 1 dp wide; it shows only on unselected dots, and only when point_style is
		// 1.
		paint.setStrokeWidth(density);
	}

	public void setCount(int count) {
		this.count = count;
		// A selection past the new count falls back to the first dot: shrinking from 5 dots to 3
		// with selection 4 highlights dot 0.
		if (selection >= count) {
			selection = 0;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * The value is not bounded here; one outside 0..count-1 leaves every dot in the normal style.
	 */
	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width covers count dots and the gaps between them: 3 dots of 6 px with 6 px gaps
		// need 3*6 + 2*6 = 30 px plus padding. A count of zero measures to padding only.
		float dots = count > 0 ? count * size + (count - 1) * space : 0;
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(dots);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(size);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		// The row of dots is centred in the content area.
		float dots = count * size + (count - 1) * space;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dots) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		// Half the stroke width is kept because a stroke straddles the edge of the rectangle it
		// outlines.
		float half = paint.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float x = left + i * (size + space);
			if (i == selection) {
				paint.setColor(selectedColor);
				paint.setStyle(Paint.Style.FILL);
				rect.set(x, top, x + size, top + size);
			} else {
				paint.setColor(normalColor);
				paint.setStyle(style == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
				// An outline is inset by half its width to stay inside the dot.
				float inset = style == STYLE_STROKE ? half : 0;
				rect.set(x + inset, top + inset, x + size - inset, top + size - inset);
			}
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
