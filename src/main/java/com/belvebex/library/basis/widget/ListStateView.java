package com.belvebex.library.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-area loading / empty / failure view laid over the pull list while it has no rows.
 * Subclasses override the three show methods with their own views; the plain defaults below are
 * built only when a show method is not overridden.
 */
public class ListStateView extends FrameLayout {

    /**
     * The owning list, set when the list creates this view.
     */
    protected PullToRefreshListView listView;

    private View[] defaultViews;

    public ListStateView(Context context) {
        super(context);
    }

    public ListStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoadingView() {
        showDefault(0);
    }

    public void showEmptyView() {
        showDefault(1);
    }

    public void showFailureView() {
        showDefault(2);
    }

    public void hideStatus() {
        setVisibility(View.GONE);
    }

    /**
     * Asks the owning list to load its first page again.
     */
    public void refresh() {
        if (listView != null) {
            listView.refresh();
        }
    }

    private void showDefault(int index) {
        if (defaultViews == null) {
            defaultViews = new View[] { new ProgressBar(getContext()), createText("暂无数据"),
                    createText("加载失败，点击重试") };
            for (View view : defaultViews) {
                addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        for (int i = 0; i < defaultViews.length; i++) {
            defaultViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 20, 20, 20);
        // Tapping the empty or failure text reloads the list.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return textView;
    }
}
