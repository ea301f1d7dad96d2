/*
 * Shows a class's total, used and unused hours and its course entries, all from one load triggered
 * through the pull-to-refresh list. The top-right button opens the arrange screen, and tapping an
 * entry opens a menu to edit or delete it. Both child screens are started with TOTAL_HOUR_REQUEST.
 * When either returns RESULT_OK, hasChanged is set and the data reloads, and every later load
 * hands the newest class hours back to this screen's own caller. Status 1 hides the add button and
 * disables the item menu.
 */
package com.melreza.user.teach.school.edit.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.SchoolItemBean;
import com.melreza.bean.SchoolScheduleItem;
import com.melreza.bean.StatusResponse;
import com.melreza.teacher.R;
import com.melreza.user.teach.school.adapter.SchoolScheduleAdapter;

/**
 * 班级排课
 * 
 */
public class SchoolScheduleActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {

	/**
	 * One code serves as the load request id and as the request code for both child screens. It
	 * routes class info to showScheduleInfo and child results to onActivityResult.
	 */
	private static final int TOTAL_HOUR_REQUEST = 1;
	/**
	 * Equals 2, so a delete's status reply is kept apart from the class info load.
	 */
	private static final int DELETE_REQUEST = TOTAL_HOUR_REQUEST + 1;

	private TextView totalHourText;
	private TextView finishHourText;
	private TextView notYetHourText;
	private PtrListView scheduleList;

	private String schoolId;
	private SchoolItemBean scheduleInfo; // 课时详情
	private ScheduleItemActionMenu itemMenu; // 编辑或删除课程菜单
	/**
	 * Once set it stays true, so every later reload resets the result with the latest class hours.
	 */
	private boolean hasChanged = false;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_school_schedule);
		setTitle(R.string.course_list);
		showBackButton();

		totalHourText = (TextView) findViewById(R.id.tv_total_hour);
		finishHourText = (TextView) findViewById(R.id.tv_finish_hour);
		notYetHourText = (TextView) findViewById(R.id.tv_not_yet_hour);
		scheduleList = (PtrListView) findViewById(R.id.listview);
		scheduleList.setOnPtrTaskListener(this);
		scheduleList.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			schoolId = extras.getString("schoolId");
			scheduleList.setAdapter(new SchoolScheduleAdapter(this));
			// The first load starts through the list's refresh rather than through a direct
			// request.
			scheduleList.startRefresh();
		}
	}

	@Override
	public AsyncTask<?, ?, ?> buildLoadRequest(int requestId) {
		HttpParams params = new HttpParams();
		params.put("class_id", schoolId);
		return createRequestTask("http://api.tutor.example/class/info", params, SchoolItemBean.class,
				TOTAL_HOUR_REQUEST);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_top_right:
			// Before the first load finishes there is no class info, so the button does nothing.
			if (scheduleInfo == null) {
				// do nothing
			} else if (scheduleInfo.getStatus() == 1) { // 1：排课完成（无法再排课程）
				// do nothing
			} else {
				Intent intent = new Intent(this, ArrangeSchoolScheduleActivity.class);
				// This id is what the arrange screen posts as class_id.
				intent.putExtra("schoolId", scheduleInfo.getId());
				intent.putExtra("surplusHour", scheduleInfo.getUsableClassHour());
				startActivityForResult(intent, TOTAL_HOUR_REQUEST);
			}
			break;
		}
	}

	/**
	 * 删除课程
	 */
	public void deleteSchedule(SchoolScheduleItem bean) {
		HttpParams params = new HttpParams();
		params.put("course_id", bean.getId());

		// Tagging with DELETE_REQUEST sends the reply to the toast-and-reload branch of
		// onResponse.
		postRequestWithId("http://api.tutor.example/class/delete_course_time", params, DELETE_REQUEST);
	}

	/**
	 * 编辑课程
	 */
	public void editSchedule(SchoolScheduleItem bean) {
		Intent intent = new Intent(this, EditSchoolScheduleActivity.class);
		// Relies on scheduleInfo being loaded; the menu can only be reached through onItemClick,
		// which itself reads it.
		intent.putExtra("usableHour", scheduleInfo.getUsableClassHour());
		intent.putExtra("schoolScheduleItemBean", bean);
		startActivityForResult(intent, TOTAL_HOUR_REQUEST);
	}

	@Override
	public void onResponse(int requestId, Object object) {
		switch (requestId) {
		case TOTAL_HOUR_REQUEST:
			showScheduleInfo((SchoolItemBean) object);
			break;
		case DELETE_REQUEST:
			StatusResponse response = (StatusResponse) object;
			showToast(response.getStatusInfo());
			scheduleList.startRefresh();
			break;
		}
	}

	/**
	 * 课时详情
	 */
	private void showScheduleInfo(SchoolItemBean bean) {
		scheduleInfo = bean;

		if (scheduleInfo.getStatus() == 1) { // 1：排课完成（无法再排课程）
			findViewById(R.id.tv_top_right).setVisibility(View.INVISIBLE);
		} else {
			setTopRightButton(R.string.schedule_class, this);
		}

		totalHourText.setText(scheduleInfo.getClassHour());
		finishHourText.setText(scheduleInfo.getUsedHour());
		notYetHourText.setText(scheduleInfo.getUnUsedHour());
		// The same object that carries the hour totals feeds the list rows.
		scheduleList.bindResult(scheduleInfo);

		// The result is built here, after the reload, so the class hours returned are the ones
		// just fetched.
		if (hasChanged) {
			Intent intent = new Intent();
			intent.putExtra("classHour", scheduleInfo.getClassHour());
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onSuccess(int requestId, Object object) {
		super.onSuccess(requestId, object);
		// Only the load request ends the refresh indicator. It is ended on both success and
		// failure so the list never stays stuck refreshing.
		if (requestId == TOTAL_HOUR_REQUEST) {
			scheduleList.completeRefresh();
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error) {
		super.onFailure(requestId, error);
		if (requestId == TOTAL_HOUR_REQUEST) {
			scheduleList.completeRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (scheduleInfo.getStatus() == 1) {
			// Do nothing
		} else {
			if (itemMenu == null) {
				itemMenu = new ScheduleItemActionMenu(this);
			}
			// The menu is created on first use and then reused for each entry tapped.
			itemMenu.showForItem((SchoolScheduleItem) scheduleList.getItemAtPosition(position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a back press, leaves the data as it is. Other
		// request codes go to the base class.
		if (requestCode == TOTAL_HOUR_REQUEST) {
			switch (resultCode) {
			case RESULT_OK:
				hasChanged = true;
				scheduleList.startRefresh();
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
