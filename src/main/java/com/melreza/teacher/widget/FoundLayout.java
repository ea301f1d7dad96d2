/*
 * Frame layout whose height is set to 60 percent of its width; for example, 500 px wide gives 300
 * px tall.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 发现view 获取宽度既高度
 */
public class FoundLayout extends FrameLayout {
    public FoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = getDefaultSize(0, widthMeasureSpec);
        int measuredHeight = getDefaultSize(0, heightMeasureSpec);
        // The width is stored first so that getMeasuredWidth on the next line can supply the basis
        // for the height before the children are measured.
        setMeasuredDimension(measuredWidth, measuredHeight);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * 0.6),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
