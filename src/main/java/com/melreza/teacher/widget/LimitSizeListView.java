/*
 * List view whose measured height is capped at half of the screen's long side, read from
 * BasisApp.screenLongSide.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melreza.teacher.basis.BasisApp;

/**
 * 列表最大高度为屏幕长边的一半的listview
 * */
public class LimitSizeListView extends ListView {

	public LimitSizeListView(Context context) {
		this(context, null);
	}

	public LimitSizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// Only the size changes and the mode is kept. Example: a long side of 1920 caps an offered
		// 1500 at 960.
		if (size > (BasisApp.screenLongSide/2)) {
			size = BasisApp.screenLongSide/2;
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
