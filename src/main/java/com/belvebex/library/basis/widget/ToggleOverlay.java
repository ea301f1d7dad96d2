/*
 * Lays a toggleable view over an existing content view. The content is moved into a new focusable
 * FrameLayout, which takes the content's place in its parent. The constructor does this
 * re-parenting at once, so the content view must already have a parent. createView supplies the
 * overlay, which starts GONE. show and hide set the shown flag, call the subclass hook, move focus
 * and notify the optional listener. While shown with interceptTouch set, the frame withholds
 * touches from both content and overlay.
 */
package com.belvebex.library.basis.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class ToggleOverlay {

    /**
     * Frame that replaces the content view in its parent: the content is its first child and the
     * overlay draws on top.
     */
    private OverlayFrameLayout wrapper;

    private View contentView;

    private Context context;

    private ToggleListener listener;

    private boolean shown = false;

    /**
     * Off by default, and it only matters while shown.
     */
    private boolean interceptTouch;

    public ToggleOverlay(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
        wrapper = new OverlayFrameLayout(this.context);
        // The subclass's createView runs here, before the subclass constructor body and its field
        // initialisers.
        attachToParent();
    }

    protected abstract View createView();

    protected final Context getContext() {
        return context;
    }

    protected final Resources getResources() {
        return context.getResources();
    }

    private void attachToParent() {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent == null) {
            throw new RuntimeException("ContentView's ViewParent can't be null");
        }

        int index;
        // Removes the content from its slot. index keeps that slot, so the frame goes back into
        // the same position.
        for (index = 0; index < parent.getChildCount(); index++) {
            if (contentView == parent.getChildAt(index)) {
                parent.removeViewAt(index);
                break;
            }
        }

        // The old params are reused for the frame so it occupies the content's former place. The
        // content gets fresh FrameLayout params inside the frame.
        ViewGroup.LayoutParams oldParams = contentView.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // For a weighted LinearLayout child, the zero dimension is the one the weight sizes, so
        // the content fills the frame along it and keeps the other. For example, width 0, height
        // 48 px and weight 1 give MATCH_PARENT by 48 px.
        if (oldParams instanceof LinearLayout.LayoutParams) {
            if (((LinearLayout.LayoutParams) oldParams).weight != 0f) {
                if (oldParams.width == 0) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = oldParams.height;
                    wrapper.addView(contentView, params);
                } else {
                    params.width = oldParams.width;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    wrapper.addView(contentView, params);
                }
            } else {
                // Unweighted LinearLayout child: width and height are copied as they were.
                params.width = oldParams.width;
                params.height = oldParams.height;
                wrapper.addView(contentView, params);
            }
        } else {
            // Any other parent type: the content fills the frame.
            wrapper.addView(contentView, params);
        }

        View toggleView = createView();
        // Added after the content and hidden, so when shown it draws above the content.
        toggleView.setVisibility(View.GONE);
        wrapper.addView(toggleView);
        parent.addView(wrapper, index, oldParams);
    }

    public final void toggle() {
        if (this.isShown()) {
            hide();
        } else {
            show();
        }
    }

    public final void show() {
        // shown is set before onShow and the listener run, so both see the new state.
        shown = true;
        onShow();
        // Focus moves to the focusable frame, and the soft keyboard is hidden when the input
        // method reports a view as active.
        wrapper.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(wrapper.getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onShow(this);
        }
    }

    protected abstract void onShow();

    public final void hide() {
        shown = false;
        onHide();
        // The frame gives up focus and shown is already false when onHide and the listener run.
        wrapper.clearFocus();
        if (listener != null) {
            listener.onHide(this);
        }
    }

    protected abstract void onHide();

    public boolean isShown() {
        return shown;
    }

    public void setInterceptTouch(boolean intercept) {
        interceptTouch = intercept;
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    public void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    public static interface ToggleListener {

        void onShow(ToggleOverlay overlay);

        void onHide(ToggleOverlay overlay);
    }

    private class OverlayFrameLayout extends FrameLayout {

        public OverlayFrameLayout(Context context) {
            super(context);
            super.setFocusable(true);
            super.setFocusableInTouchMode(true);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Returning true takes each gesture from the children, so while shown with
            // interceptTouch on, neither the content nor the overlay receives touches.
            return ToggleOverlay.this.isShown() && ToggleOverlay.this.interceptTouch;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }
}
