/*
 * Base for list footers. The owning list is injected through setRefreshListView, subclasses draw
 * the load-more states in showLoading, stopLoading and showError, and loadMore lets a subclass
 * request the next page from that list.
 */
package com.belvebex.library.basis.widget;

import android.view.View;

public abstract class PullFooter {

    protected PullToRefreshListView refreshListView;

    final void setRefreshListView(PullToRefreshListView listView) {
        this.refreshListView = listView;
    }

    public abstract View getFooterView();

    public abstract void showLoading();

    public abstract void stopLoading();

    public abstract void showError();

    protected void loadMore() {
        refreshListView.loadMore();
    }
}
