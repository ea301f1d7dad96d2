/*
 * Starts a load-more pass: cancels any running load task, then stores a new one from the loader
 * for the adapter's current mode. Without an adapter, nothing happens.
 */
package com.belvebex.library.basis.widget;

class LoadMoreCallbackImpl implements PullToRefreshListView.LoadMoreCallback {

    final PullToRefreshListView refreshList;

    LoadMoreCallbackImpl(PullToRefreshListView refreshList) {
        this.refreshList = refreshList;
    }

    public void onLoadMore() {
        if (refreshList.adapter != null) {
            if (refreshList.loadTask != null) {
                refreshList.loadTask.cancel();
            }
            refreshList.loadTask = refreshList.loader.load(refreshList.adapter.getMode());
        }
    }
}
