/*
 * Load-more footer with a loading icon and a hidden retry label in one centred row, all built once
 * in the constructor and returned by getFooterView. showLoading shows the icon, restarts its spin
 * and hides the label. stopLoading only halts the spin and leaves the icon visible. showError
 * hides the icon and shows the label, and a click on the label calls loadMore through
 * RetryClickListener.
 */
package com.belvebex.library.basis.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RetryPullFooter extends PullFooter {

    static final Interpolator INTERPOLATOR = new LinearInterpolator();

    private Animation rotation;

    private LinearLayout container;

    private ImageView icon;

    private View retryView;

    public RetryPullFooter(Context context) {
        initAnimation();
        initViews(context);
    }

    private void initAnimation() {
        rotation = new RotateAnimation(0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(INTERPOLATOR);
        // Two turns per 1200 ms, i.e. 600 degrees per second, repeating until cleared.
        rotation.setDuration(1200l);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
    }

    private void initViews(Context context) {
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The icon is read as 240 dpi and scaled to the screen density.
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        icon = new ImageView(context);
        Bitmap bitmap = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/ic_loading.png", options);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        icon.setLayoutParams(params);
        icon.setImageBitmap(bitmap);

        if (retryView == null) {
            TextView textView = new TextView(context);
            textView.setText("加载失败，点击重试");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            // The label starts GONE and only appears through showError.
            textView.setVisibility(View.GONE);
            textView.setOnClickListener(new RetryClickListener(this));
            retryView = textView;
        }

        container.addView(icon);
        container.addView(retryView);
        // Padding is in raw pixels, not dp.
        container.setPadding(10, 10, 10, 10);
    }

    @Override
    public View getFooterView() {
        return container;
    }

    @Override
    public void showLoading() {
        icon.setVisibility(View.VISIBLE);
        // Clearing before starting restarts the spin from 0 even if it was already running.
        icon.clearAnimation();
        icon.startAnimation(rotation);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        // Only the spin halts; icon and label visibility stay as they were.
        icon.clearAnimation();
    }

    @Override
    public void showError() {
        icon.clearAnimation();
        // GONE frees the row for the label alone while the error is shown.
        icon.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }
}
