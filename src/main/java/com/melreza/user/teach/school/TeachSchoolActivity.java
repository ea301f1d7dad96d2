/*
 * Lists the signed-in teacher's classes in a pull-to-refresh list, twenty per page, and routes
 * add, edit and delete actions from it. The list view asks createTask for each page. The request
 * callbacks then pass events with id REQUEST_SCHOOL_EDIT back to the list, and send other ids to
 * the base class. Tapping the add button or a row opens EditSchoolActivity for a result, and an OK
 * result from it reloads the list. A long press asks for confirmation before handing the row's
 * item to DeleteSchoolListener.
 */
package com.melreza.user.teach.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.belvebex.library.basic.view.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.bean.SchoolItemBean;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.TeacherClassListBean;
import com.melreza.teacher.R;
import com.melreza.user.teach.school.edit.EditSchoolActivity;
import com.melreza.widget.ConfirmDialog;

public class TeachSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PtrListView.OnPtrTaskListener {

	/**
	 * Serves both as the activity request code for EditSchoolActivity and as the network request
	 * id of the paged list load.
	 */
	private final static int REQUEST_SCHOOL_EDIT = 1;
	/**
	 * Network request id whose success shows the server's status message and reloads the list.
	 */
	private final static int REQUEST_SCHOOL_DELETE = 2;

	private Button addSchoolButton;
	private PtrListView schoolListView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_teach_school);
		setTitle(R.string.teach_school);

		initBackButton();
		addSchoolButton = (Button) findViewById(R.id.btn_add_school);
		addSchoolButton.setOnClickListener(this);

		schoolListView = (PtrListView) findViewById(R.id.listview);
		schoolListView.setOnPtrTaskListener(this);
		schoolListView.setOnItemClickListener(this);
		schoolListView.setOnItemLongClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		schoolListView.setAdapter(new SchoolListAdapter(this));
		// The list is reloaded here on start, and again after a successful edit or deletion.
		schoolListView.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_school:
				Intent i = new Intent(this, EditSchoolActivity.class);
				startActivityForResult(i, REQUEST_SCHOOL_EDIT);
				break;
		}
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		// Builds the page request from the logged-in teacher's id and the page number passed in;
		// the page size is fixed at 20 and sent as a string.
		HttpParams params = new HttpParams();
		params.put("teacher_id", BasicApp.instance.getUserInfo().getId());
		params.put("page", page);
		params.put("pagesize", "20");
		return loadData("http://api.lessons.example/class/teacher_class_list", params, TeacherClassListBean.class, REQUEST_SCHOOL_EDIT);
	}

	@Override
	public void onRequestStart(int requestId) {
		// List loads drive the list view's own loading state instead of the base class's.
		if (requestId == REQUEST_SCHOOL_EDIT)
			schoolListView.onTaskStart();
		else
			super.onRequestStart(requestId);
	}

	@Override
	public void onRequestFinish(int requestId) {
		if (requestId == REQUEST_SCHOOL_EDIT)
			schoolListView.onTaskFinish();
		else
			super.onRequestFinish(requestId);
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		switch (requestId) {
			case REQUEST_SCHOOL_EDIT:
				schoolListView.onTaskSuccess(result);
				break;

			case REQUEST_SCHOOL_DELETE:
				showMessage(((StatusResponse) result).getStatusInfo());
				schoolListView.refresh();
				break;
		}
	}

	@Override
	public void onRequestFailure(int requestId, Object result) {
		// Base handling runs for every id; a failed list load also tells the list view that its
		// pending page ended in failure.
		super.onRequestFailure(requestId, result);
		if (requestId == REQUEST_SCHOOL_EDIT)
			schoolListView.onTaskFailure();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		super.onRequestError(requestId, error);
		if (requestId == REQUEST_SCHOOL_EDIT)
			schoolListView.onTaskFailure();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the edit screen's result is handled here; a cancelled edit leaves the list as it
		// is.
		if (requestCode == REQUEST_SCHOOL_EDIT) {
			if (resultCode == RESULT_OK)
				schoolListView.refresh();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditSchoolActivity.class);
		// Passing the row's item opens EditSchoolActivity in edit mode; without this extra it
		// opens in add mode.
		intent.putExtra("schoolItemBean", (SchoolItemBean) schoolListView.getItemAtPosition(position));
		startActivityForResult(intent, REQUEST_SCHOOL_EDIT);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final SchoolItemBean school = (SchoolItemBean) schoolListView.getItemAtPosition(position);
		new ConfirmDialog(this, getString(R.string.confirm_to_delete_school), getString(R.string.delete), getString(R.string.cancel), new DeleteSchoolListener(this, school)).show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
