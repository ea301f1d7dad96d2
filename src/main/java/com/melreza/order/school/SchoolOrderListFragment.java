/*
 * Shows one page of school orders filtered by status, with pull-to-refresh and paging through
 * PtrListView. The host sets the status with setType before the fragment is added. The status is
 * saved in onSaveInstanceState and restored in onCreate, so a recreated fragment keeps its filter.
 * Loading starts only once the view is ready (initData) and the page is visible
 * (setUserVisibleHint), whichever happens last. Tapping an order opens its details and reloads the
 * list if that screen returns RESULT_OK.
 */
package com.melreza.order.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.SchoolClassInfoBean;
import com.melreza.bean.SchoolOrderListResponse;
import com.melreza.basic.BasicFragment;
import com.melreza.order.school.details.SchoolOrderDetailsActivity;
import com.melreza.teacher.R;

/**
 * 订单
 */
public class SchoolOrderListFragment extends BasicFragment implements AdapterView.OnItemClickListener,
		PtrListView.OnPtrTaskListener {

	/**
	 * These values double as page indexes in the host's pager, so their order must match the tab
	 * order there.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_OBLIGATION = 1;
	public static final int TYPE_PROGRESS = 2;
	public static final int TYPE_FINISH = 3;

	private PtrListView listView;
	private int type = TYPE_ALL;
	private boolean dataLoaded = false;
	private boolean visibleToUser = false;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type", type);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}

	@Override
	public void initView() {
		setContentView(R.layout.fragment_order_list);

		listView = (PtrListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		listView.setAdapter(new SchoolOrderListAdapter(getActivity()));
		dataLoaded = true;

		if (visibleToUser) {
			listView.refresh();
		}
	}

	/**
	 * The pager can call this before the view is built, so the refresh waits for dataLoaded;
	 * initData refreshes by itself when the page was already visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.visibleToUser = isVisibleToUser;

		if (dataLoaded && this.visibleToUser) {
			listView.refresh();
		}
	}

	@Override
	public AsyncTask<?, ?, ?> loadPage(int page) {
		HttpParams params = new HttpParams();
		if (type == TYPE_OBLIGATION) {
			params.put("type", "enroll");
		} else if (type == TYPE_PROGRESS) {
			params.put("type", "doing");
		} else if (type == TYPE_FINISH) {
			params.put("type", "finish");
		}
		params.put("page", page);
		params.put("pagesize", 20);
		return createHttpTask("http://api.tutoring.example/order/teacher_class_order", params,
				SchoolOrderListResponse.class);
	}

	@Override
	public void onPullDown(int page) {
		listView.startLoading();
	}

	@Override
	public void onPullUp(int page) {
		listView.startLoading();
	}

	@Override
	public void onDataLoaded(int page, Object result) {
		listView.bindData(result);
	}

	@Override
	public void onLoadSuccess(int page, Object result) {
		super.onLoadSuccess(page, result);

		listView.finishTask();
	}

	@Override
	public void onLoadFailed(int page, Throwable e) {
		super.onLoadFailed(page, e);

		listView.finishTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SchoolClassInfoBean item = (SchoolClassInfoBean) listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), SchoolOrderDetailsActivity.class);
		intent.putExtra("schoolOrderItemBean", item);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				listView.refresh();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
