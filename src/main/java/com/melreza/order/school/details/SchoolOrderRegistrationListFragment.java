/*
 * Lists the registration orders of one class for one status, with pull-to-refresh and paging.
 * onAttach keeps the host activity so loadPage can ask it for the class id; the status comes from
 * setType before the fragment is added. Loading waits until the view is set up and the page is
 * visible; then results are bound and the list's loading state is ended. Tapping an entry opens
 * OrderDetailsActivity with that OrderItemBean and refreshes the list when that screen returns
 * RESULT_OK.
 */
package com.melreza.order.school.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.bean.OrderListResponse;
import com.melreza.basic.BasicFragment;
import com.melreza.order.details.OrderDetailsActivity;
import com.melreza.teacher.R;

public class SchoolOrderRegistrationListFragment extends BasicFragment implements AdapterView.OnItemClickListener,
		PtrListView.OnPtrTaskListener {

	/**
	 * These equal the host pager's page indexes and the "type" extra the details screen sends, so
	 * 1 opens the unpaid tab.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_OBLIGATION = 1;
	public static final int TYPE_PAID = 2;
	public static final int TYPE_CANCEL = 3;

	private PtrListView listView;
	private SchoolOrderRegistrationListActivity parentActivity;
	private int type = TYPE_ALL;
	private boolean dataLoaded = false;
	private boolean visibleToUser = false;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the fragment is attached to any other activity.
		parentActivity = (SchoolOrderRegistrationListActivity) activity;
	}

	@Override
	public void initView() {
		setContentView(R.layout.fragment_school_order_registration_list);

		listView = (PtrListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		listView.setAdapter(new SchoolOrderRegistrationListAdapter(getActivity()));
		dataLoaded = true;

		if (visibleToUser) {
			listView.refresh();
		}
	}

	/**
	 * Pager visibility can arrive before the view is built; dataLoaded defers the refresh until
	 * initData has set the adapter.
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
		String classId = null;
		if (parentActivity != null) {
			classId = parentActivity.getClassId();
		}
		HttpParams params = new HttpParams();
		if (type == TYPE_OBLIGATION) {
			params.put("type", "pay");
		} else if (type == TYPE_PAID) {
			params.put("type", "payed");
		} else if (type == TYPE_CANCEL) {
			params.put("type", "cancel");
		}
		params.put("class_id", classId);
		params.put("page", page);
		params.put("pagesize", 20);

		return createHttpTask("http://api.tutoring.example/order/teacher_order_list", params, OrderListResponse.class);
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
		OrderItemBean item = (OrderItemBean) listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("orderItemBean", item);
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
