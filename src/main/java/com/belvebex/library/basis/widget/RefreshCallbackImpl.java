/*
 * Starts a refresh: cancels any running load task and resets the adapter to its default mode, so
 * setData replaces rather than merges. It then stores a new load task from the loader for that
 * mode. Without an adapter, nothing happens.
 */
package com.belvebex.library.basis.widget;

class RefreshCallbackImpl implements PullToRefreshListView.RefreshCallback {

    final PullToRefreshListView refreshList;

    RefreshCallbackImpl(PullToRefreshListView refreshList) {
        this.refreshList = refreshList;
    }

    public void onRefresh() {
        if (refreshList.adapter != null) {
            if (refreshList.loadTask != null) {
                refreshList.loadTask.cancel();
            }
            refreshList.adapter.setMode(refreshList.adapter.getDefaultMode());
            refreshList.loadTask = refreshList.loader.load(refreshList.adapter.getMode());
        }
    }
}
