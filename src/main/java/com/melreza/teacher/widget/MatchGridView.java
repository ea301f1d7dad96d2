/*
 * Grid view that measures to the full height of all its rows rather than a scrolling window, in
 * the same way as ExpandGridView but with only the XML constructor.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MatchGridView extends GridView {
    public MatchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid grow to the height of all its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(   Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
