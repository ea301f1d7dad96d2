/*
 * Shows one pull-to-refresh list of the teacher's orders, filtered by a type that is set before
 * use. The list asks createTask to build the request for each page, and the results come back
 * through onSuccess, onFailure and onTaskError, which hand them to the list. A load starts only
 * once both the views are initialized (loaded) and the fragment is visible, whichever happens
 * last. Tapping an order opens its details, and a RESULT_OK from there reloads the list.
 */
package com.melreza.teacher.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.bean.OrderItemBean;
import com.melreza.teacher.bean.OrderListBean;
import com.melreza.teacher.order.details.OrderDetailsActivity;
import com.melreza.teacher.widget.LoadStatusLayout;

/**
 * 订单列表
 */
public class OrderListFragment extends BasisFragment implements
        AdapterView.OnItemClickListener, PullToRefreshListView.OnPtrTaskListener {

    // 全部
    public static final int TYPE_ALL = 1;
    // 待支付
    public static final int TYPE_PAY = 2;
    // 进行中
    public static final int TYPE_DOING = 3;
    // 已完成
    public static final int TYPE_OVER = 4;

    private PullToRefreshListView listView;

    /**
     * The default TYPE_ALL sends no type parameter, so the request is not filtered by type.
     */
    private int type = TYPE_ALL;

    /**
     * loaded and visible together gate the automatic refresh; each is set in a different callback,
     * and whichever comes second triggers the refresh.
     */
    private boolean loaded = false;
    private boolean visible = false;

    public void setType(int type) {
        this.type = type;
    }

    public void initView() {
        super.initView();
        this.setContentView(R.layout.fragment_order_list);

        this.listView = (PullToRefreshListView) this.findView(R.id.listview);
        this.listView.setOnPtrTaskListener(this);
        this.listView.setOnItemClickListener(this);
    }

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.listView.setListAdapter(new OrderListAdapter(this));

        // loaded is set only after the adapter is attached, so a refresh started from
        // setUserVisibleHint always finds an adapter.
        this.loaded = true;
        if (this.visible) {// 重新创建Fragment时如果已经可见需要获取数据
            this.listView.refresh();
        }
    }

    /**
     * The hosting activity calls this before the views exist; loaded is still false then, so only
     * the flag is stored.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visible = isVisibleToUser;
        if (this.loaded && this.visible) {// 自动获取数据
            this.listView.refresh();
        }
    }

    public AsyncTask<?, ?, ?> createTask(int mode) {
        HttpParams params = new HttpParams();
        // TYPE_ALL, or any other unmatched value, adds no type parameter.
        if (this.type == TYPE_PAY) {
            params.put("type", "pay");
        }
        else if (this.type == TYPE_DOING) {
            params.put("type", "doing");
        }
        else if (this.type == TYPE_OVER) {
            params.put("type", "over");
        }
        // The mode passed in is used as the page number, and pages hold 20 orders.
        params.put("page", mode);
        params.put("pagesize", 20);
        return this.request("http://api.teacher-app.example/order/teacher_order_list", params, OrderListBean.class);
    }

    public boolean canRefresh(int mode) {
        // Both checks report the list's own refreshing or loading-more state, whatever the mode.
        return this.listView.isRefreshing();
    }

    public boolean canLoadMore(int mode) {
        return this.listView.isLoadingMore();
    }

    /**
     * The status overlay is hidden only when the list has one.
     * An empty list keeps its empty view.
     */
    public void onSuccess(int mode, Object newData) {
        this.listView.onLoadSuccess(newData);
        if (this.listView.getRefreshStatusView() != null && this.listView.getCount() > 0) {
            ((LoadStatusLayout) this.listView.getRefreshStatusView()).hideStatus();
        }
    }

    public void onFailure(int mode, Object newData) {
        // Both failure paths run the base handling first and then tell the list that the load
        // failed.
        super.onFailure(mode, newData);
        this.listView.onLoadFailure();
    }

    public void onTaskError(int mode, Throwable error) {
        super.onTaskError(mode, error);
        this.listView.onLoadFailure();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.getActivity(), OrderDetailsActivity.class);
        intent.putExtra("orderId",
                ((OrderItemBean) this.listView.getListAdapter().getItem(position)).getOrderId());
        // Request code 11 must match the check in onActivityResult for the refresh to happen.
        this.startActivityForResult(intent, 11);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // When this fragment is nested, the details screen is started from the parent fragment
        // instead.
        if (this.getParentFragment() == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            this.getParentFragment().startActivityForResult(intent, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result for code 11 does nothing; any other request code goes to the base
        // handling.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                this.listView.refresh();// 自动刷新数据
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
