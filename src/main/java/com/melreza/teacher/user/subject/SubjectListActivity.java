/*
 * Shows the teacher's subjects in a pull-to-refresh list and lets the user add, edit and delete
 * them. The activity registers itself as the list's task listener: createTask supplies the list
 * request, and the response callbacks feed the result back into the list view. Adding a subject or
 * tapping a row opens EditSubjectActivity for a result, and a RESULT_OK return refreshes the list.
 * A long press asks for confirmation and then sends a delete request, and its success also
 * refreshes the list. Request ids 1 and 2 keep list replies and delete replies apart in the shared
 * callbacks.
 */
package com.melreza.teacher.user.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.SubjectItemBean;
import com.melreza.teacher.bean.SubjectListBean;
import com.melreza.teacher.user.subject.edit.EditSubjectActivity;
import com.melreza.teacher.widget.ConfirmDialog;

public class SubjectListActivity extends BasisActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnPtrTaskListener, AdapterView.OnItemLongClickListener {

	private final static int REQUEST_LIST = 1;

	private final static int REQUEST_DELETE = 2;

	private PullToRefreshListView listView;

	private SubjectListAdapter adapter;

	private TextView tipView;
	
	private View addView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_instruction_list);
		setTitle(R.string.subject_setting);
		showBackButton();

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// The inflated view is a footer holding the tip text, which each list reply updates.
		View header = LayoutInflater.from(this).inflate(R.layout.footer_subject_tip_list, null);
		listView.addFooter(header);
		tipView = (TextView) header.findViewById(R.id.tv_tip);
		
		addView = findViewById(R.id.ll_add);
		addView.setOnClickListener(this);
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		adapter = new SubjectListAdapter(this);
		listView.setListAdapter(adapter);
		listView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int requestId) {
		// Always builds the list request under REQUEST_LIST, whatever id is passed.
		return request("https://api.tutor.example/teacher/get_subject", SubjectListBean.class, REQUEST_LIST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add:
            Intent intent = new Intent(this, EditSubjectActivity.class);
            // The tip comes from the loaded SubjectListBean, so a list reply must have arrived
            // before this runs.
            intent.putExtra("tip", ((SubjectListBean)adapter.getData()).getTip());
            startActivityForResult(intent, REQUEST_LIST);
			break;
		}
	}

	/**
	 * Shared entry for both delete paths. The reply arrives in onResponseSuccess under
	 * REQUEST_DELETE.
	 */
	public void deleteSubject(String subjectId) {
		HttpParams params = new HttpParams();
		params.put("subject_id", subjectId);
		request("https://api.tutor.example/teacher/del_subject", params, REQUEST_DELETE);
	}

	/**
	 * For the list request, loading more or refreshing is allowed only while the list view is in
	 * that state. Other ids use the base rules.
	 */
	@Override
	public boolean canLoadMore(int requestId) {
		return requestId == REQUEST_LIST ? listView.isLoadingMore() : super.canLoadMore(requestId);
	}

	@Override
	public boolean canRefresh(int requestId) {
		return requestId == REQUEST_LIST ? listView.isRefreshing() : super.canRefresh(requestId);
	}

	@Override
	public void onResponseSuccess(int requestId, Object basisBean) {
		switch (requestId) {
		case REQUEST_LIST:
			listView.onLoadSuccess(basisBean);
			SubjectListBean bean = (SubjectListBean) basisBean;
			// The add entry shows only below the server's limit. With a limit of 3, two subjects
			// show it and three hide it, and a missing list hides it too.
			if (bean.getList() != null && bean.getList().size() < bean.getLimit()) {
				addView.setVisibility(View.VISIBLE);
			} else {
				addView.setVisibility(View.GONE);
			}
			tipView.setText(bean.getListTip());
			break;
		case REQUEST_DELETE:
			Toast.makeText(this, ((BasisBean) basisBean).getStatusInfo(), Toast.LENGTH_SHORT).show();
			// Reloads so the deleted row disappears.
			listView.refresh();
			break;
		}

	}

	@Override
	public void onResponseFailure(int requestId, Object basisBean) {
		// A failed list load must end the list view's loading state. Other failures get the base
		// handling.
		if (requestId == REQUEST_LIST) {
			listView.onLoadFailure();
		} else {
			super.onResponseFailure(requestId, basisBean);
		}
	}

	@Override
	public void onTaskError(int requestId, Throwable error) {
		if (requestId == REQUEST_LIST) {
			listView.onLoadFailure();
		} else {
			super.onTaskError(requestId, error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions outside 0..count-1 are ignored, so rows that are not subject items open
		// nothing.
		if (arg2 >= 0 && arg2 < adapter.getCount()) {
			SubjectItemBean item = adapter.getSubjectItem(arg2);

            Intent intent = new Intent(this, EditSubjectActivity.class);
            intent.putExtra("SubjectItemBean", item);
            intent.putExtra("tip", ((SubjectListBean)adapter.getData()).getTip());
            // REQUEST_LIST doubles as the request code, so onActivityResult refreshes the list
            // when the editor returns RESULT_OK.
            startActivityForResult(intent, REQUEST_LIST);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SubjectItemBean item = adapter.getSubjectItem(arg2);
		new ConfirmDialog(this, "确认删除该科目？", "删除", "取消", new SubjectDeleteListener(this, item)).show();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
        case REQUEST_LIST:
            if(resultCode == RESULT_OK){
                listView.refresh();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
