/*
 * Lists a student's course orders page by page and opens the details screen for a tapped order.
 * initView wires the pull-to-refresh list to this activity, and initData then reads the student
 * id, attaches the adapter and starts the first refresh. Each page request goes through loadPage,
 * and its parsed response is handed back to the list in onSuccess. The refresh indicator is
 * cleared on both completion and error. When the details screen returns RESULT_OK, the whole list
 * is refreshed again, so changes made there show up.
 */
package com.melreza.order.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.bean.OrderListResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.order.course.details.CourseOrderDetailsActivity;
import com.melreza.teacher.R;

public class CourseOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {

	private PtrListView listView;

	private String studentId;

	@Override
	public void initView() {
		setContentView(R.layout.activity_course_order_list);
		setTitle(R.string.view_course);
		showBackButton();

		listView = (PtrListView) findViewById(R.id.listview);
		// This activity supplies the page requests, so the list view drives loading through
		// loadPage and the callbacks below.
		listView.setOnPtrTaskListener(this);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		// This runs after initView, because it uses listView. Without extras there is no student
		// id, so the screen closes instead of loading.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		studentId = extras.getString("fromUserId");

		listView.setAdapter(new CourseOrderAdapter(this));
		
		// The adapter must be set before the refresh so the first page has somewhere to be
		// delivered.
		listView.startRefresh();
	}

	@Override
	public AsyncTask<?, ?, ?> loadPage(int page) {
		HttpParams params = new HttpParams();
		params.put("type", "view_course");
		params.put("student_id", studentId);
		params.put("page", page);
		params.put("pagesize", 20);
		return createRequestTask("http://api.lesson-app.example/order/teacher_order_list", params, OrderListResponse.class);
	}

	@Override
	public void onSuccess(int page, Object response) {
		listView.deliverResult(response);
	}

	@Override
	public void onLoadComplete(int page, Object response) {
		super.onLoadComplete(page, response);
		// This is called on both the success and error paths, so the pull-to-refresh indicator
		// never stays stuck.
		listView.completeRefresh();
	}

	@Override
	public void onLoadError(int page, Throwable error) {
		super.onLoadError(page, error);
		listView.completeRefresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderItemBean data = (OrderItemBean) listView.getItemAtPosition(position);
		
		Intent intent = new Intent(this, CourseOrderDetailsActivity.class);
		intent.putExtra("orderItemBean", data);
		// Request code 1 marks the return from the details screen in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a RESULT_OK from the details screen reloads the list. Any other request code is
		// left to the base class.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				listView.startRefresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
