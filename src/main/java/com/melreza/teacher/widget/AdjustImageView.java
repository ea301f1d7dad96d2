/*
 * Sizes an image view so its height keeps the drawable's aspect ratio at the offered width. With
 * no drawable set, both sizes come straight from the measure specs.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales its height to keep the drawable's aspect ratio at the measured width.
 */
public class AdjustImageView extends ImageView {
    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Multiplies before dividing to keep integer precision: width 300 with a 200x100
            // drawable gives a height of 150.
            height = width * h / w;
        }
        setMeasuredDimension(width, height);
    }
}
