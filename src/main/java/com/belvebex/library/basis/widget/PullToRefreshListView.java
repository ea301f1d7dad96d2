package com.belvebex.library.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belvebex.library.core.AsyncTask;

/**
 * Paged list with a pull-down header for refresh, a footer for loading the next page and a state
 * view over the list while it has no rows. The adapter's mode is the page number: refresh loads
 * the adapter's default mode (page 1), every delivered page advances it by one, and the adapter's
 * hasNextPage() tells whether a next page exists.
 */
public class PullToRefreshListView extends FrameLayout {

    /**
     * Supplies the started request for one page.
     */
    public interface OnPtrTaskListener {
        AsyncTask<?, ?, ?> createTask(int page);
    }

    interface RefreshCallback {
        void onRefresh();
    }

    interface LoadMoreCallback {
        void onLoadMore();
    }

    /**
     * Turns a page number into the listener's task.
     */
    class Loader {
        AsyncTask<?, ?, ?> load(int mode) {
            return onPtrTaskListener.createTask(mode);
        }
    }

    /**
     * The inner list. It follows the pull gesture while the first row is at the top.
     */
    static class HeaderListAdapter extends ListView {

        final PullToRefreshListView listView;

        /**
         * Y of the touch when the pull began, or -1 when no pull is being tracked.
         */
        private float startY = -1;

        HeaderListAdapter(Context context, PullToRefreshListView listView) {
            super(context);
            this.listView = listView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!listView.pulling) {
                    // A pull starts only from the top of the list, measured from the highest
                    // point the finger reached there.
                    if (!listView.canPull()
                            || getChildCount() > 0 && getChildAt(0).getTop() < getListPaddingTop()) {
                        startY = -1;
                        break;
                    }
                    if (startY < 0 || ev.getY() < startY) {
                        startY = ev.getY();
                    }
                    if (ev.getY() == startY) {
                        break;
                    }
                    // The list drops its own press and scroll handling once the pull starts.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Half the finger distance moves the header.
                listView.onPull(Math.max(0f, ev.getY() - startY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (listView.pulling) {
                    listView.onPullEnd();
                    return true;
                }
                break;
            }
            return super.onTouchEvent(ev);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener;

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    AbsListView.OnScrollListener onScrollListener;

    /**
     * A page request is running.
     */
    boolean loading;

    /**
     * The adapter reported a next page after the last delivered one.
     */
    boolean loadMoreEnabled;

    /**
     * Set after a failed load-more so the list does not retry on its own; the footer's retry
     * clears it.
     */
    boolean autoLoadPaused;

    boolean firstItemVisible = true;

    HolderAdapter adapter;

    AsyncTask<?, ?, ?> loadTask;

    final Loader loader = new Loader();

    protected ListStateView stateView;

    private OnPtrTaskListener onPtrTaskListener;

    private HeaderListAdapter headerList;

    private PullHeader pullHeader;

    private PullFooter pullFooter;

    private RefreshCallback refreshCallback = new RefreshCallbackImpl(this);

    private LoadMoreCallback loadMoreCallback = new LoadMoreCallbackImpl(this);

    /**
     * The running or last request was a refresh (otherwise a load-more).
     */
    private boolean refreshing;

    /**
     * The running request already got onLoadSuccess or onLoadFailure.
     */
    private boolean delivered;

    /**
     * A request started by this list has not yet passed onLoadFinish.
     */
    private boolean taskPending;

    private boolean headerShown;

    private boolean pulling;

    private boolean releaseToRefresh;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerList = new HeaderListAdapter(context, this);
        headerList.setOnScrollListener(new ListScrollListener(headerList));

        pullHeader = createPullHeader();
        pullHeader.setRefreshListView(this);
        headerList.addHeaderView(pullHeader.getHeaderView(), null, false);

        pullFooter = createPullFooter();
        pullFooter.setRefreshListView(this);
        // The footer sits in a frame so hiding it leaves no blank row.
        FrameLayout footerFrame = new FrameLayout(context);
        footerFrame.addView(pullFooter.getFooterView());
        pullFooter.getFooterView().setVisibility(View.GONE);
        headerList.addFooterView(footerFrame, null, false);

        addView(headerList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The state view starts on its loading view, as the list is empty until the first page.
        stateView = createStateView();
        stateView.listView = this;
        addView(stateView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected PullHeader createPullHeader() {
        return new ArrowPullHeader(getContext());
    }

    protected PullFooter createPullFooter() {
        return new RetryPullFooter(getContext());
    }

    protected ListStateView createStateView() {
        return new ListStateView(getContext());
    }

    public void setOnPtrTaskListener(OnPtrTaskListener listener) {
        this.onPtrTaskListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        headerList.setOnItemClickListener(listener == null ? null : new HeaderItemClickListener(headerList));
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        headerList.setOnItemLongClickListener(listener == null ? null : new HeaderItemLongClickListener(headerList));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setListAdapter(HolderAdapter<?> adapter) {
        this.adapter = adapter;
        loadMoreEnabled = false;
        headerList.setAdapter(adapter);
    }

    public HolderAdapter<?> getListAdapter() {
        return adapter;
    }

    /**
     * Number of data rows, without header and footers.
     */
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void addFooter(View view) {
        headerList.addFooterView(view, null, false);
    }

    public ListStateView getRefreshStatusView() {
        return stateView;
    }

    /**
     * Loads the first page again, cancelling any running request.
     */
    public void refresh() {
        if (adapter == null || onPtrTaskListener == null) {
            return;
        }
        startLoading(true);
        if (getCount() == 0) {
            showState(0);
        } else {
            setHeaderShown(true);
            pullHeader.onRefreshing();
            headerList.setSelection(0);
        }
        refreshCallback.onRefresh();
    }

    /**
     * Loads the next page; ignored while a request runs.
     */
    void loadMore() {
        if (adapter == null || onPtrTaskListener == null || loading) {
            return;
        }
        startLoading(false);
        pullFooter.getFooterView().setVisibility(View.VISIBLE);
        pullFooter.showLoading();
        loadMoreCallback.onLoadMore();
    }

    private void startLoading(boolean refresh) {
        // Flags are set before the task is created, as the screen's request hooks may ask for them
        // while it starts.
        loading = true;
        refreshing = refresh;
        delivered = false;
        taskPending = true;
        autoLoadPaused = false;
    }

    /**
     * Hook for the result bean of each page, called before the data is set.
     */
    public void updateStatus(Object bean) {
    }

    /**
     * Delivers one page: the first page replaces the data, later pages are appended.
     */
    @SuppressWarnings("unchecked")
    public void onLoadSuccess(Object bean) {
        delivered = true;
        updateStatus(bean);
        if (adapter != null) {
            adapter.setData(bean);
            adapter.setMode(adapter.getMode() + 1);
            loadMoreEnabled = adapter.hasNextPage();
        }
        autoLoadPaused = false;
        if (loadMoreEnabled) {
            // showLoading also clears an earlier retry text; finishLoading stops the spin.
            pullFooter.getFooterView().setVisibility(View.VISIBLE);
            pullFooter.showLoading();
        } else {
            pullFooter.getFooterView().setVisibility(View.GONE);
        }
        if (getCount() == 0) {
            showState(1);
        } else {
            stateView.hideStatus();
        }
        finishLoading();
        if (refreshing) {
            pullHeader.onRefreshSuccess();
        }
    }

    public void onLoadFailure() {
        delivered = true;
        showFailure();
        finishLoading();
    }

    private void showFailure() {
        if (refreshing) {
            pullHeader.onRefreshFailure();
        } else {
            autoLoadPaused = true;
            pullFooter.showError();
        }
        if (getCount() == 0) {
            showState(2);
        }
    }

    /**
     * Ends the running request. One that ended without a delivered result counts as failed.
     */
    public void finishLoading() {
        if (loading && !delivered) {
            showFailure();
        }
        loading = false;
        if (headerShown) {
            pullHeader.onRefreshComplete();
            setHeaderShown(false);
        }
        pullFooter.stopLoading();
    }

    /**
     * Called from the screen's request start hook; true when this list shows the request's
     * progress itself.
     */
    public boolean onLoadStart() {
        return taskPending;
    }

    /**
     * Called from the screen's request finish hook; ends the request and returns true when it was
     * one of this list's.
     */
    public boolean onLoadFinish() {
        boolean handled = taskPending;
        taskPending = false;
        finishLoading();
        return handled;
    }

    public boolean isRefreshing() {
        return loading && refreshing;
    }

    public boolean isLoadingMore() {
        return loading && !refreshing;
    }

    private void showState(int index) {
        stateView.setVisibility(View.VISIBLE);
        if (index == 0) {
            stateView.showLoadingView();
        } else if (index == 1) {
            stateView.showEmptyView();
        } else {
            stateView.showFailureView();
        }
    }

    private void setHeaderShown(boolean shown) {
        headerShown = shown;
        pullHeader.getHeaderView().setPadding(0, shown ? 0 : -pullHeader.getHeaderHeight(), 0, 0);
    }

    boolean canPull() {
        return firstItemVisible && !headerShown && !loading && adapter != null && onPtrTaskListener != null;
    }

    /**
     * Moves the header down by distance pixels and tells it whether a release would refresh.
     */
    void onPull(float distance) {
        int height = pullHeader.getHeaderHeight();
        pullHeader.getHeaderView().setPadding(0, (int) distance - height, 0, 0);
        pullHeader.onPullMove(height == 0 ? 1f : distance / height);
        boolean release = distance >= height;
        if (!pulling || release != releaseToRefresh) {
            if (release) {
                pullHeader.onRelease();
            } else {
                pullHeader.onPullDown();
            }
        }
        pulling = true;
        releaseToRefresh = release;
    }

    void onPullEnd() {
        pulling = false;
        if (releaseToRefresh) {
            pullHeader.startRefresh();
        } else {
            setHeaderShown(false);
        }
        releaseToRefresh = false;
    }
}
