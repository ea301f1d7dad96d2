/*
 * Starts load-more from scroll events of the wrapped list, then forwards each event unchanged to
 * the user's scroll listener, if one is set. Each scroll also records in firstItemVisible whether
 * the first row is on screen.
 */
package com.belvebex.library.basis.widget;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final PullToRefreshListView.HeaderListAdapter wrapper;

    ListScrollListener(PullToRefreshListView.HeaderListAdapter wrapper) {
        this.wrapper = wrapper;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more once scrolling comes to rest with the last row visible, provided no load is
        // running and load-more is enabled.
        if (wrapper.getLastVisiblePosition() == wrapper.getCount() - 1
                && !wrapper.listView.loading && wrapper.listView.loadMoreEnabled) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                wrapper.listView.loadMore();
            }
        }
        if (wrapper.listView.onScrollListener != null) {
            wrapper.listView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        wrapper.listView.firstItemVisible = firstVisibleItem == 0;
        // Also loads when every row fits on screen (for example 4 visible of 4 total), since no
        // scroll could reach the end. Only this path checks autoLoadPaused.
        if (visibleItemCount == totalItemCount
                && !wrapper.listView.loading
                && wrapper.listView.loadMoreEnabled
                && !wrapper.listView.autoLoadPaused) {
            wrapper.listView.loadMore();
        }
        if (wrapper.listView.onScrollListener != null) {
            wrapper.listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
