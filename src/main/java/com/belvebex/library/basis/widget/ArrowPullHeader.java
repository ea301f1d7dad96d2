/*
 * Draws a pull-to-refresh header: an arrow that flips as the user drags past and back, a spinner
 * that replaces the arrow during refresh, and a single-line status label. The constructor builds
 * the three rotations first and then the view tree, which getContentView hands to PullHeader for
 * wrapping. The list drives the header through the PullHeader callbacks. onRelease flips the
 * arrow, onPullDown flips it back, onRefreshing swaps the arrow for the spinner, and
 * onRefreshComplete restores the idle look. onPullMove is empty, so the drag distance never
 * changes the drawing.
 */
package com.belvebex.library.basis.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ArrowPullHeader extends PullHeader {

    /**
     * One shared linear interpolator, so every rotation turns at constant speed.
     */
    static final Interpolator INTERPOLATOR = new LinearInterpolator();

    /**
     * Turns the arrow from 0 to -180 degrees. onPullDown compares against this exact instance to
     * tell that the arrow is currently flipped.
     */
    private Animation flipAnimation;

    private Animation reverseFlipAnimation;

    /**
     * Two full turns per 1200 ms, repeated without end: 720 / 1.2 s = 600 degrees per second until
     * onRefreshComplete clears it.
     */
    private Animation refreshingAnimation;

    /**
     * Root view returned by getContentView; holds the icon frame and the status label.
     */
    private FrameLayout container;

    private ImageView arrow;

    /**
     * Shares the centred slot with the arrow and starts INVISIBLE, so it only shows during
     * refresh.
     */
    private ImageView rotateIcon;

    private TextView statusText;

    public ArrowPullHeader(Context context) {
        super(context);
        initAnimations();
        initViews(context);
    }

    private void initAnimations() {
        // Pivot 0.5 / 0.5 relative to self makes each image turn about its own centre.
        flipAnimation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(INTERPOLATOR);
        flipAnimation.setDuration(150l);
        // Fill-after keeps the arrow at -180 degrees once the 150 ms run ends, instead of snapping
        // back to 0.
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(INTERPOLATOR);
        reverseFlipAnimation.setDuration(150l);
        reverseFlipAnimation.setFillAfter(true);

        refreshingAnimation = new RotateAnimation(0f, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshingAnimation.setInterpolator(INTERPOLATOR);
        refreshingAnimation.setDuration(1200l);
        refreshingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        refreshingAnimation.setRepeatMode(ValueAnimator.RESTART);
    }

    private void initViews(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Images are read as high-density (240 dpi) and scaled to the screen density. On a 480 dpi
        // screen, for example, a 40 px image decodes at 80 px.
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        arrow = new ImageView(context);
        Bitmap arrowImage = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/ptr_flip.png", options);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        arrow.setLayoutParams(params);
        arrow.setImageBitmap(arrowImage);

        rotateIcon = new ImageView(context);
        // INVISIBLE rather than GONE, so the spinner still counts toward the frame's size.
        rotateIcon.setVisibility(View.INVISIBLE);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        rotateIcon.setLayoutParams(params);
        Bitmap rotateImage = BundledBitmaps.decode("/com/belvebex/library/basis/bitmap/ptr_rotate.png", options);
        rotateIcon.setImageBitmap(rotateImage);

        // Arrow and spinner are stacked in one FrameLayout, so swapping their visibility leaves
        // the icon position unchanged.
        frameLayout.addView(arrow);
        frameLayout.addView(rotateIcon);

        statusText = new TextView(context);
        statusText.setTextAppearance(context, android.R.style.TextAppearance);
        statusText.setSingleLine();

        container = new FrameLayout(context);
        // Padding is in raw pixels, not dp, so it covers less physical space on denser screens.
        container.setPadding(24, 12, 24, 12);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon frame sits at the left and the label is centred across the whole width, in the
        // same FrameLayout, so the two overlap rather than sit side by side.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        container.addView(frameLayout, params);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(statusText, params);
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public void onPullMove(float ratio) {

    }

    @Override
    public void onPullDown() {
        // The arrow is reversed only if the flip is its current animation. Repeated
        // calls therefore replay nothing once the arrow is back at rest.
        if (flipAnimation == arrow.getAnimation()) {
            arrow.startAnimation(reverseFlipAnimation);
        }
        statusText.setText("下拉刷新");
    }

    @Override
    public void onRelease() {
        // startAnimation restarts the flip from 0 on each call, even if the arrow is already
        // flipped.
        arrow.startAnimation(flipAnimation);
        statusText.setText("释放刷新");
    }

    @Override
    public void onRefreshing() {
        // Clearing drops the fill-after pose, so the arrow is upright again when onRefreshComplete
        // makes it visible.
        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);
        rotateIcon.startAnimation(refreshingAnimation);
        rotateIcon.setVisibility(View.VISIBLE);
        statusText.setText("正在刷新");
    }

    @Override
    public void onRefreshComplete() {
        // Back to the idle look: the arrow is visible with no animation attached, so a following
        // onPullDown finds no flip and skips the reverse. The spinner is stopped and hidden.
        arrow.clearAnimation();
        arrow.setVisibility(View.VISIBLE);
        rotateIcon.clearAnimation();
        rotateIcon.setVisibility(View.INVISIBLE);
        statusText.setText("刷新完成");
    }

    @Override
    public void onRefreshSuccess() {
        // Only the label changes; icon state is left to onRefreshComplete.
        statusText.setText("刷新完成");
    }

    @Override
    public void onRefreshFailure() {
        statusText.setText("刷新失败");
    }
}
