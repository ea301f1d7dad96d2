/*
 * Loading indicator laid over a content view through ToggleOverlay: a centred background image
 * holding a loading icon that turns once every 800 ms while shown. The ToggleOverlay constructor
 * calls createView, which builds the rotation and the views. onShow makes the box visible and
 * starts the spin. onHide stops the spin and removes the box from layout.
 */
package com.belvebex.library.basis.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LoadingOverlay extends ToggleOverlay {

    static final Interpolator INTERPOLATOR = new LinearInterpolator();

    static final int DURATION = 800;

    /**
     * These fields are assigned in createView, which runs inside the super constructor. They carry
     * no initialisers, because an initialiser would run after super returns and overwrite those
     * values.
     */
    private Animation rotation;

    private View icon;

    private ViewGroup container;

    public LoadingOverlay(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    protected View createView() {
        rotation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(INTERPOLATOR);
        rotation.setDuration(DURATION);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        // START_ON_FIRST_FRAME takes the start time from the first frame drawn after
        // startAnimation, so the spin begins when the icon is next drawn.
        rotation.setStartTime(Animation.START_ON_FIRST_FRAME);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        // Bitmaps are read as 240 dpi and scaled to the screen density.
        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;

        Bitmap icon = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/ic_loading.png", options);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(icon);
        this.icon = imageView;

        Bitmap background = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/bg_loading.png", options);
        container = new FrameLayout(getContext());
        // Wrap-content with a background makes the container as large as its background image,
        // centred in the overlay frame.
        container.setLayoutParams(params);
        container.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        container.addView(this.icon);
        return container;
    }

    @Override
    protected void onShow() {
        // container is the view createView returned, so this overrides the GONE that ToggleOverlay
        // applied after creating it.
        container.setVisibility(View.VISIBLE);
        icon.startAnimation(rotation);
    }

    @Override
    protected void onHide() {
        icon.clearAnimation();
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        container.setVisibility(View.GONE);
    }
}
