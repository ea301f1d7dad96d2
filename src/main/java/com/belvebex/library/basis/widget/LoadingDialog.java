/*
 * Cancelable modal spinner: a box with a background image holds a progress bar whose indeterminate
 * drawable is a loading icon turning once every 800 ms. The constructor prepares the window,
 * decodes the bitmaps and builds the rotation. onCreate builds the views from those bitmaps, and
 * show attaches the rotation once the views exist. Cancelling goes through the shared
 * CancelListener, which dismisses the dialog. Touches outside the window do not cancel it.
 */
package com.belvebex.library.basis.widget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

@Deprecated
public class LoadingDialog extends Dialog {

    static final int DURATION = 800;
    static final Interpolator INTERPOLATOR = new LinearInterpolator();
    /**
     * CancelListener has no fields, so one static instance serves every dialog.
     */
    private static DialogInterface.OnCancelListener cancelListener = new CancelListener();

    private RotateAnimation rotation;
    private Bitmap iconBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap transparentBitmap;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, true, cancelListener);
        initWindow(context);
    }

    /**
     * Runs from the constructor, before onCreate sets any content, so requestWindowFeature comes
     * before setContentView as the platform requires.
     */
    private void initWindow(Context context) {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bitmaps are read as 240 dpi and scaled to the screen density.
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        // A transparent window background plus clearing FLAG_DIM_BEHIND leaves only the spinner
        // box drawn over the screen behind.
        transparentBitmap = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/transparent.png", options);
        getWindow().setBackgroundDrawable(new BitmapDrawable(context.getResources(), transparentBitmap));
        backgroundBitmap = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/bg_loading.png", options);
        iconBitmap = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/ic_loading.png", options);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rotation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(INTERPOLATOR);
        rotation.setDuration(DURATION);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 70 dp to pixels for the device, truncated by the cast. At density 3.0, for
        // example, this gives 210 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                getContext().getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminateDrawable(new BitmapDrawable(getContext().getResources(), iconBitmap));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        FrameLayout container = new FrameLayout(getContext());
        container.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), backgroundBitmap));
        container.setLayoutParams(layoutParams);
        // Reuses size for a 15 dp inset that keeps the progress bar inside the background image.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getContext().getResources().getDisplayMetrics());
        container.setPadding(size, size, size, size);
        container.addView(progressBar);
        setContentView(container);
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(): progressBar is created in onCreate, which the first show
        // triggers, so before that it is null.
        progressBar.setAnimation(rotation);
    }
}
