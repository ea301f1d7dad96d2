/*
 * Base for pull-to-refresh headers. A subclass supplies its content and reacts to the pull
 * callbacks, while getHeaderView wraps that content, once, in a white LinearLayout. The wrapper is
 * measured, and its top padding is set to minus its height so it sits hidden above the list;
 * headerHeight keeps that height. setRefreshListView must run before startRefresh, which forwards
 * to the list.
 */
package com.belvebex.library.basis.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullHeader extends FrameLayout {

    protected PullToRefreshListView refreshListView;

    private LinearLayout headerContainer;

    private Context context;

    private int headerHeight;

    public PullHeader(Context context) {
        super(context);
        this.context = context;
    }

    final void setRefreshListView(PullToRefreshListView listView) {
        this.refreshListView = listView;
    }

    final View getHeaderView() {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(context);
            headerContainer.setBackgroundColor(Color.WHITE);
            headerContainer.addView(getContentView(), LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // measure(0, 0) passes UNSPECIFIED both ways, so this is the content's natural height.
            // A 120 px header, for example, gets a top padding of -120 px.
            headerContainer.measure(0, 0);
            headerHeight = headerContainer.getMeasuredHeight();
            // hide the header above the list until it is pulled down
            headerContainer.setPadding(0, -1 * headerHeight, 0, 0);
        }
        return headerContainer;
    }

    public abstract View getContentView();

    /**
     * Zero until getHeaderView has run once.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    public abstract void onPullMove(float ratio);

    public abstract void onPullDown();

    public abstract void onRelease();

    public abstract void onRefreshing();

    public abstract void onRefreshComplete();

    public abstract void onRefreshSuccess();

    public abstract void onRefreshFailure();

    public void startRefresh() {
        refreshListView.refresh();
    }
}
