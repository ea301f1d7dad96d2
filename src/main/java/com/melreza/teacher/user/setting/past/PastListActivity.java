/*
 * Lists the teacher's past entries in a pull-to-refresh list whose single load task fetches the
 * whole list. Tapping a row or the add row opens EditPastActivity for a result, and an OK result
 * reloads the list. Long-pressing a row asks for confirmation and then posts a delete, after which
 * the list is reloaded too. Each load also stores the entry count in the login user info and shows
 * the add row only while the list is shorter than the server's limit.
 */
package com.melreza.teacher.user.setting.past;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.PastItemBean;
import com.melreza.teacher.bean.PastListBean;
import com.melreza.teacher.widget.ConfirmDialog;

/**
 * 经历列表
 */
public class PastListActivity extends BasisActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshListView.OnPtrTaskListener {

	/**
	 * REQUEST_EDIT is both the task id of the list load and the request code used to open the
	 * editor; REQUEST_DELETE tags delete replies.
	 */
	private static final int REQUEST_EDIT = 1;
	private static final int REQUEST_DELETE = 2;

	private PullToRefreshListView listView;
	private PastListAdapter adapter;
	private View addView;

	@Override
	public void initView() {
		super.initView();

		this.setContentView(R.layout.activity_past_list);

		this.setTitle(R.string.my_past);
		this.showBackButton();

		listView = (PullToRefreshListView) this
				.findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		addView = this.findViewById(R.id.ll_add);
		addView.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		adapter = new PastListAdapter(this);
		listView.setListAdapter(adapter);
		// Triggers the first load of the list.
		listView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		// The page number is unused; the adapter reports no next page, so one request returns the
		// whole list.
		return request("http://api.tutoring.example/teacher/past_list",
				PastListBean.class, REQUEST_EDIT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add: {
			Intent intent = new Intent(this, EditPastActivity.class);
			// Reads the tip from the data the adapter holds, so a load must have finished first.
			intent.putExtra("tip", ((PastListBean) adapter.getData()).getTip());
			startActivityForResult(intent, REQUEST_EDIT);
		}
			break;
		}
	}

	/**
	 * 删除经历
	 */
	public void deletePast(String pastId) {
		HttpParams params = new HttpParams();
		params.put("past_id", pastId);
		request("http://api.tutoring.example/teacher/del_past", params,
				REQUEST_DELETE);
	}

	@Override
	public boolean canRefresh(int taskId) {
		// For the list task, refreshing is allowed only while the list view is in its refresh
		// state.
		return taskId == REQUEST_EDIT ? listView.isRefreshing() : super
				.canRefresh(taskId);
	}

	@Override
	public boolean canLoadMore(int taskId) {
		return taskId == REQUEST_EDIT ? listView.isLoadingMore() : super
				.canLoadMore(taskId);
	}

	@Override
	public void onResponseSuccess(int taskId, Object bean) {
		switch (taskId) {
		case REQUEST_EDIT:
			listView.onLoadSuccess(bean);
			
			PastListBean pastListBean = (PastListBean)bean;
			
			// A null list is stored as a count of zero.
			BasisApp.loginBean.getUserInfo().setPastCount(pastListBean.getList() != null ? pastListBean.getList().size() : 0);

			// Example: with a limit of 3, two entries show the add row and three hide it; a null
			// list hides it too.
			if (pastListBean.getList() != null && pastListBean.getList().size() < pastListBean.getLimit()) {
				addView.setVisibility(View.VISIBLE);
			} else {
				addView.setVisibility(View.GONE);
			}
			break;

		case REQUEST_DELETE:
			Toast.makeText(this, ((BasisBean)bean).getStatusInfo(), Toast.LENGTH_SHORT).show();
			// Reloads from the server instead of removing the row locally.
			listView.refresh();
			
			// Tells the caller that the entries changed.
			setResult(RESULT_OK);
			break;
		}
	}

	@Override
	public void onResponseFailure(int taskId, Object bean) {
		// Load failures end the list view's loading state; other tasks fall back to the base
		// handling.
		if (taskId == REQUEST_EDIT) {
			listView.onLoadFailure();
		} else {
			super.onResponseFailure(taskId, bean);
		}
	}

	@Override
	public void onTaskError(int taskId, Throwable e) {
		if (taskId == REQUEST_EDIT) {
			listView.onLoadFailure();
		} else {
			super.onTaskError(taskId, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EditPastActivity.class);
		PastItemBean pastItemBean = adapter.getPast(position);
		
		intent.putExtra("pastItemBean", pastItemBean);
		intent.putExtra("tip", ((PastListBean) adapter.getData()).getTip());
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		PastItemBean pastItemBean = adapter.getPast(position);
		ConfirmDialog dialog = new ConfirmDialog(this, "确认删除该经历？", "删除", "取消", new DeleteConfirmListener(this, pastItemBean));
		dialog.show();
		
		// Returning true consumes the long press so it does not also trigger the row click.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_EDIT) {
			// A cancelled or unchanged editor leaves the list as it is.
			if (resultCode == RESULT_OK) {
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

}
