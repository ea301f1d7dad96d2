/*
 * Shows the teacher's taught subjects in a pull-to-refresh list and opens the edit screen to add
 * or change one. Each refresh runs one request, and its SubjectListBean is kept in subjectList.
 * That bean feeds the list, supplies the tip popup text and supplies the tip passed to the edit
 * screen. Tapping a row edits it, the add button opens an empty form, and a long press asks to
 * delete. A RESULT_OK from the edit screen refreshes the list.
 */
package com.melreza.user.teach.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.SubjectBean;
import com.melreza.bean.SubjectListBean;
import com.melreza.teacher.R;
import com.melreza.widget.ConfirmDialog;
import com.melreza.widget.TipPopupWindow;

/**
 * 授课科目
 */
public class TeachSubjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PtrListView.OnPtrTaskListener {
	
	/**
	 * Id of the subject-list request, whatever its name suggests; it routes the loader callbacks
	 * to the list view.
	 */
	private static final int TASK_LOAD_LEVELS = 1;
	
	/**
	 * Its result is shown as a toast and followed by a list refresh.
	 */
	private static final int TASK_SAVE_SUBJECT = 2;
	
	private Button addButton;
	
	private PtrListView listView;
	
	private TipPopupWindow tipPopup;
	
	/** 页面所需所有数据 */
	private SubjectListBean subjectList;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_teach_subject);
		setTitle(R.string.teach_single_subject);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tip, this);
		addButton = (Button) findViewById(R.id.btn_add_subject);
		addButton.setOnClickListener(this);
		listView = (PtrListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView.setAdapter(new SubjectListAdapter(this));
		listView.refresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			if(tipPopup != null) {
				tipPopup.show(findViewById(R.id.ll_top_bar));
			}
			break;
		case R.id.btn_add_subject:
			// The add tip comes from the loaded list, so when nothing is loaded yet a refresh
			// starts instead of the form opening.
			if (subjectList == null) {
				listView.refresh();
			} else {
				Intent intent = new Intent(this, EditTeachSubjectActivity.class);
				intent.putExtra("tip", subjectList.getAddTip());
				startActivityForResult(intent, 1);
			}
			break;
		}
	}
	
	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		// The page number is ignored, so every refresh fetches the whole list.
		return loadData("http://api.tutor.example/teacher/get_subject", SubjectListBean.class, TASK_LOAD_LEVELS);
	}
	
	@Override
	public void onLoadStart(int taskId) {
		// Only the list request drives the list's loading indicator; other tasks fall back to the
		// base handling.
		if (taskId == TASK_LOAD_LEVELS) {
			listView.onTaskStart();
		} else {
			super.onLoadStart(taskId);
		}
	}
	
	@Override
	public void onLoadEnd(int taskId) {
		if (taskId == TASK_LOAD_LEVELS) {
			listView.onTaskFinish();
		} else {
			super.onLoadEnd(taskId);
		}
	}
	
	@Override
	public void onTaskResult(int taskId, Object result) {
		switch (taskId) {
		case TASK_LOAD_LEVELS:
			subjectList = (SubjectListBean) result;
			listView.setData(subjectList);
			// Created on the first load and updated afterwards, so the top-right icon does nothing
			// until data has arrived.
			if (tipPopup == null) {
				tipPopup = new TipPopupWindow(this, subjectList.getListTip());
			} else {
				tipPopup.setTip(subjectList.getListTip());
			}
			break;
		case TASK_SAVE_SUBJECT:
			StatusResponse response = (StatusResponse) result;
			showToast(response.getStatusInfo());
			listView.refresh();
			break;
		}
	}
	
	@Override
	public void onLoadSuccess(int taskId, Object result) {
		super.onLoadSuccess(taskId, result);
		// completeLoad runs on both success and error, so the pull-to-refresh state is ended
		// either way.
		if (taskId == TASK_LOAD_LEVELS) {
			listView.completeLoad();
		} 
	}
	
	@Override
	public void onLoadError(int taskId, Throwable tr) {
		super.onLoadError(taskId, tr);
		if (taskId == TASK_LOAD_LEVELS) {
			listView.completeLoad();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditTeachSubjectActivity.class);
		intent.putExtra("tip", subjectList.getAddTip());
		// Passing the row's SubjectBean switches the edit screen into edit mode.
		intent.putExtra("subjectItemBean",  (SubjectBean) listView.getItemAtPosition(position));
		startActivityForResult(intent, 1);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SubjectBean subjectBean = (SubjectBean) listView.getItemAtPosition(position);
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.confirm_to_delete_subject), getString(R.string.delete), getString(R.string.cancel),
				new DeleteSubjectListener(this, subjectBean));
		dialog.show();
		// Returning true consumes the long press, so onItemClick does not also open the editor.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used for both add and edit, and only a successful save triggers a
		// refresh.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
