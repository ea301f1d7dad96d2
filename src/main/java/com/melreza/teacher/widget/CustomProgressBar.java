/*
 * Image view that spins its image for as long as it is visible. One shared rotation, two full
 * turns about the center every 3000 ms, linear and restarting, starts when the view is attached or
 * becomes visible. The rotation is cleared when the view is hidden or detached.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CustomProgressBar extends ImageView {
    private Animation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reads this view's own visibility rather than the visibility argument, which belongs to
        // changedView and may be an ancestor's.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(rotateAnimation);
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startAnimation(rotateAnimation);
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }


}
