/*
 * Shows one page-by-page list of the teacher's courses, filtered by the status given to setType
 * and kept across restores in the saved state. PullToRefreshListView asks createTask for each
 * page, and the replies come back to onSuccess as task 1 and are handed to the list. A load starts
 * only when the view has been created in initData and the fragment is marked visible, whichever
 * happens second. Tapping a row opens an operation dialog or the order details. Dialog choices
 * start activities with request code 21, and a successful return or a confirmed course change
 * (task 2) reloads the list.
 */
package com.melreza.teacher.schedule;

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
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.bean.ScheduleListBean;
import com.melreza.teacher.order.course.ChoseOperationDialog;
import com.melreza.teacher.order.course.cancel.CancelCourseActivity;
import com.melreza.teacher.order.course.edit.CourseActionDialog;
import com.melreza.teacher.order.course.edit.EditCourseActivity;
import com.melreza.teacher.order.details.OrderDetailsActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.widget.LoadStatusLayout;

/**
 * 我的课程列表，按课程类型分页加载
 */
public class ScheduleListFragment extends BasisFragment implements AdapterView.OnItemClickListener, 
		PullToRefreshListView.OnPtrTaskListener, ChoseOperationDialog.OperationListener, CourseActionDialog.CourseActionListener {

	/**
	 * STATUS_ values are passed to setType and pick the data_type sent in createTask. As strings,
	 * they are also the fragment tags in ScheduleListActivity.
	 */
	public static final int STATUS_ALL		= 1;
	public static final int STATUS_WAIT		= 2;
	public static final int STATUS_CONFIRM	= 3;
	public static final int STATUS_FINISH	= 4;

	public static final int TYPE_ALL		= 1;
	public static final int TYPE_WAIT		= 2;
	
	private PullToRefreshListView listView;
	
	private ScheduleListBean scheduleList;
	
	/**
	 * Defaults to 2, the wait status, when setType is not called; TYPE_WAIT and STATUS_WAIT share
	 * that value.
	 */
	private int type = TYPE_WAIT;
	
	/**
	 * Both flags must be true to load, so whichever of initData and setUserVisibleHint comes last
	 * starts the first refresh.
	 */
	private boolean isViewCreated = false;
	private boolean isVisibleToUser = false;
	
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void initView() {
		super.initView();
		
		setContentView(R.layout.fragment_schedule_list);
		
		listView = (PullToRefreshListView) findView(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);	
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// After a restore the saved type replaces the one from setType, since the activity does
		// not call setType on a recovered fragment.
		if (savedInstanceState != null) type = savedInstanceState.getInt("ScheduleListFragment_type");
		
		listView.setListAdapter(new ScheduleListAdapter(this));
		
		isViewCreated = true;
		if (isVisibleToUser) listView.refresh();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("ScheduleListFragment_type", type);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		// Before initData the list view is not ready, so the flag is only stored and initData
		// starts the load.
		if (isViewCreated && this.isVisibleToUser) listView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		AsyncTask<?, ?, ?> task = null;
		final HttpParams params = new HttpParams();
		params.put("user_type", "teacher");
		// STATUS_ALL adds no data_type parameter; the other three each add one.
		if (type == STATUS_FINISH) params.put("data_type", "finish");
		else if (type == STATUS_WAIT) params.put("data_type", "wait");
		else if (type == STATUS_CONFIRM) params.put("data_type", "confirm");
		params.put("page", page);
		// Each page holds ten items; page is the number PullToRefreshListView passes in.
		params.put("pagesize", 10);
		// Task id 1 is handled as a page result in onSuccess.
		task = request("https://api.school-app.example/course/index", params, ScheduleListBean.class, 1);
		
		return task;
	}
	
	@Override
	public boolean canLoadMore(int key)
	{
		return listView.isLoadingMore();
	}
	
	@Override
	public boolean canRefresh(int key)
	{
		return listView.isRefreshing();
	}
	
	@Override
	public void onSuccess(int taskId, Object data) 
	{
		switch (taskId)
		{
		case 1:
			// The first response is kept for its other fields, such as the course reason list. Its
			// list is not extended here: the adapter holds the same bean and appends later pages.
			if (scheduleList == null) scheduleList = (ScheduleListBean) data;
			listView.onLoadSuccess(data);
			if (listView.getRefreshStatusView() != null) {
				((LoadStatusLayout) listView.getRefreshStatusView()).showInviteButton();
			}
			break;
		case 2:
			// Task 2 is the course change sent in onActionConfirmed; on success the list reloads
			// to show the new time.
			listView.refresh();
			break;
		}
	}
	
	@Override
	public void onTaskError(int taskId, Throwable error) {
		super.onTaskError(taskId, error);
		// Ends the running refresh or load-more on errors too, not only on success.
		listView.finishLoading();
	}
	
	@Override
	public void onFailure(int taskId, Object data) {
		super.onFailure(taskId, data);
		listView.finishLoading();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final OrderCourseItemBean orderCourse = (OrderCourseItemBean) listView.getListAdapter().getItem(position);
		// The dialog appears only when the course allows cancelling or editing; otherwise the tap
		// goes straight to the order details.
		if (orderCourse.isCanCancel() || orderCourse.isCanEdit())
		{
			final ChoseOperationDialog d = new ChoseOperationDialog(getActivity(), orderCourse, this);
			d.setCancelVisible(orderCourse.isCanCancel());
			d.setEditVisible(orderCourse.isCanEdit());
			d.setViewOrderVisible(true);
			d.show();
		}
		
		else
		{
			final Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
			intent.putExtra("orderId", orderCourse.getOrderId());
			startActivity(intent);
		}
	}
	

	@Override
	public void onCancelCourse(OrderCourseItemBean oi) {
		final Intent i = new Intent(getActivity(), CancelCourseActivity.class);
		i.putExtra("OrderCourseItemBean", oi);
		// The reason list comes from the first page reply kept in onSuccess.
		i.putExtra("ReasonList", this.scheduleList.getCourseReasonList());
		this.startActivityForResult(i, 21);
	}

	@Override
	public void onEditCourse(OrderCourseItemBean oi) {
		final Intent i = new Intent(getActivity(), EditCourseActivity.class);
		// These are the hours left to plan on the order; for example, 10 class hours with 6
		// planned gives 4.
		i.putExtra("surplusTime", oi.getClassHour() - oi.getPlanHour());
		i.putExtra("OrderCourseItemBean", oi);
		this.startActivityForResult(i, 21);
	}

	@Override
	public void onViewOrder(OrderCourseItemBean oi) {
		final Intent i = new Intent(getActivity(), OrderDetailsActivity.class);
		i.putExtra("orderId", oi.getOrderId());
		// Code 21 is shared with cancel and edit, so returning RESULT_OK from the details also
		// reloads the list.
		this.startActivityForResult(i, 21);
	}

	
	@Override
	public void onActionConfirmed(OrderCourseItemBean oldOi, String classDate, String startTime, String endTime) {
		HttpParams params = new HttpParams();
		// The order and course ids identify the course; the date and times are the new values
		// chosen in the dialog.
		params.put("order_sn", oldOi.getOrderId());
		params.put("course_id", oldOi.getCourseId());
		params.put("class_date", classDate);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		this.request("https://api.school-app.example/order/edit_course", params, 2);
	}
	
	@Override
	public void startLoginActivity() 
	{
		this.startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (getParentFragment() == null) super.startActivityForResult(intent, requestCode);
		else getParentFragment().startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 21: 取消、修改课程或查看订单后返回，成功时刷新列表
		if (requestCode == 21) {
			if (resultCode == Activity.RESULT_OK) {
				listView.refresh();
			}
		} else {
			// Other codes, such as REQUEST_LOGIN from startLoginActivity, are left to the base
			// class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
