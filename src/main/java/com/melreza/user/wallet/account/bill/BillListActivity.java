/*
 * Shows the account bill list in a paged pull-to-refresh list. Each page request carries the user
 * type, the page number and a page size of 20. This is the only task the screen runs, so every
 * load callback drives the list view without checking the task id.
 */
package com.melreza.user.wallet.account.bill;

import android.os.Bundle;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.bean.BillListBean;
import com.melreza.teacher.R;

/**
 * 账单列表
 */
public class BillListActivity extends BaseActivity implements PtrListView.OnPtrTaskListener {
	
	private PtrListView listView;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_bill_list);
		setTitle(R.string.bill_details);
		showBackButton();		
		listView = (PtrListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
	}
	
	@Override
	public void initData(Bundle bundle) {
		listView.setAdapter(new BillListAdapter(this));
		listView.refresh();
	}
	
	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		HttpParams params = new HttpParams();
		params.put("user_type", BasicApp.userType);
		params.put("page", page);
		// Fixed at 20 rows per request, alongside the page number the list passes in.
		params.put("pagesize", 20);
		return loadData("http://api.tutor.example/account/bill_list", params, BillListBean.class);
	}
	
	@Override
	public void onLoadStart(int taskId) {
		listView.onTaskStart();
	}
	
	@Override
	public void onLoadEnd(int taskId) {
		listView.onTaskFinish();
	}
	
	@Override
	public void onTaskResult(int taskId, Object result) {
		listView.setData(result);
	}
	
	@Override
	public void onLoadSuccess(int taskId, Object result) {
		super.onLoadSuccess(taskId, result);
		// completeLoad follows both success and error so the list's refresh state always ends.
		listView.completeLoad();
	}
	
	@Override
	public void onLoadError(int taskId, Throwable tr) {
		super.onLoadError(taskId, tr);
		listView.completeLoad();
	}
}
