/*
 * One page of the teacher's order list, filtered by type and loaded page by page through a
 * pull-to-refresh list that calls requestPage. Loading starts only once the adapter is set in
 * initData and the pager has marked the page visible, whichever comes last. Request callbacks
 * drive the list's load states. A successful return from an order's details screen reloads the
 * list.
 */
package com.melreza.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.view.pulltorefresh.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.bean.OrderListResponse;
import com.melreza.basic.BasicFragment;
import com.melreza.order.details.OrderDetailsActivity;
import com.melreza.teacher.R;

public class OrderListFragment extends BasicFragment implements AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {
	
	/**
	 * These values double as page positions in OrderListActivity and as the "type" extra sent from
	 * MeFragment.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_PAY = 1;
	public static final int TYPE_DOING = 2;
	public static final int TYPE_OVER = 3;
	
	private PtrListView listView;
	
	private int type = TYPE_ALL;
	/**
	 * Guards against refreshing before initData has set the adapter.
	 */
	private boolean adapterReady = false;
	private boolean visibleToUser = false;
	
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.fragment_order_list);
		
		listView = (PtrListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		listView.setAdapter(new OrderListAdapter(getActivity()));
		adapterReady = true;
		// 如果直接调用了setUserVisibleHint(true)，那么要等到Adapter新建好了才能调用该方法
		if (visibleToUser) {
			listView.refresh();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.visibleToUser = isVisibleToUser;
		// Refreshes each time the page becomes visible, so switching back to a tab reloads it.
		if (adapterReady && this.visibleToUser) {
			listView.refresh();
		}
	}
	
	@Override
	public AsyncTask<?, ?, ?> requestPage(int page) {
		HttpParams params = new HttpParams();
		// TYPE_ALL, or any other value, adds no type field to the request.
		if (type == TYPE_PAY) {
			// 待支付
			params.put("type", "pay");
		} else if (type == TYPE_DOING) {
			// 上课中
			params.put("type", "doing");
		} else if (type == TYPE_OVER) {
			// 已结束
			params.put("type", "over");
		}
		// The page number comes from the list view, with 20 items per page.
		params.put("page", page);
		params.put("pagesize", 20);
		return request("http://api.tutoring.example/order/teacher_order_list", params, OrderListResponse.class);
	}

	@Override
	public void onTaskStart(int webTag) {
		listView.onLoadStart();
	}

	@Override
	public void onTaskEnd(int webTag) {
		listView.onLoadEnd();
	}

	@Override
	public void onTaskSuccess(int webTag, Object result) {
		listView.onLoadSuccess(result);
	}

	@Override
	public void onTaskFinished(int webTag, Object result) {
		super.onTaskFinished(webTag, result);
		listView.onLoadFailure();
	}
	
	@Override
	public void onTaskFailed(int webTag, Throwable ex) {
		super.onTaskFailed(webTag, ex);
		listView.onLoadFailure();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderItemBean orderItemBean = (OrderItemBean) listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("orderItemBean", orderItemBean);
		// Request code 1 is matched in onActivityResult to reload the list.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// Only an OK result reloads the list; other request codes go to the parent.
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
