/*
 * Edits the start and duration of one existing course entry. Both pickers are preloaded from the
 * entry's stored start and end times. The save posts the entry id, date, start time and the
 * duration picker's hour text. The hour budget is the class's usable hours plus the entry's own
 * hours, since those hours are given back when the entry is changed. A reply from the server
 * closes the screen with RESULT_OK.
 */
package com.melreza.user.teach.school.edit.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.SchoolScheduleItem;
import com.melreza.bean.StatusResponse;
import com.melreza.teacher.R;
import com.melreza.widget.DatePicker;
import com.melreza.widget.HourPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 编辑学校课程
 * 
 */
public class EditSchoolScheduleActivity extends BaseActivity implements View.OnClickListener {

	private SchoolScheduleItem scheduleItem;
	private LinearLayout startTimeLayout;
	TextView startTimeText;
	private LinearLayout endTimeLayout;
	TextView endTimeText;


	/**
	 * 可用课时
	 */
	private double courseHour;

	private DatePicker startTimePicker;
	HourPicker endTimePicker;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_edit_schedule);
		setTitle(R.string.edit_schedule);
		showBackButton();

		startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
		startTimeLayout.setOnClickListener(this);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
		endTimeLayout.setOnClickListener(this);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			// The key here is usableHour, unlike the surplusHour key read by the arrange screen.
			double surplusHour = extras.getDouble("usableHour");
			scheduleItem = (SchoolScheduleItem) extras.get("schoolScheduleItemBean");
			// For 3 usable hours and an entry of 2 hours, the budget is 5.
			courseHour = surplusHour + (double) scheduleItem.getCourseHour();

			// Order matters: initEndTimePicker reads the start picker's selected calendar.
			initStartTimePicker();
			initEndTimePicker();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_start_time:
			startTimePicker.show();
			break;
		case R.id.ll_end_time:
			endTimePicker.setStartCalendar(startTimePicker.getSelectedCalendar());
			// The budget is doubled before truncation, so 5 hours gives 10 and 2.25 gives 4. The
			// arrange screen passes its hours without doubling.
			endTimePicker.setMaxCount((int) (courseHour * 2));
			endTimePicker.show();
			break;
		case R.id.btn_confirm: // 保存
			submitSchedule();
			break;
		}
	}

	/**
	 * 开课时间
	 * 
	 */
	private void initStartTimePicker() {
		if (startTimePicker == null) {
			startTimePicker = new DatePicker(this, getText(R.string.select_class_time), true, new EditStartTimeListener(
					this));
			Calendar calendar = Calendar.getInstance();
			// The stored time is in seconds; appending "000" turns it into milliseconds as text,
			// so "1500000000" becomes 1500000000000. A non-numeric value makes parseLong throw
			// NumberFormatException.
			calendar.setTimeInMillis(Long.parseLong(scheduleItem.getClassStartTime() + "000"));
			startTimePicker.setSelectedCalendar(calendar);
			// The entry's current start is confirmed here as if the user had picked it.
			startTimePicker.confirmSelection();
		}
	}

	/**
	 * 时长
	 * 
	 */
	private void initEndTimePicker() {
		if (endTimePicker == null) {
			int textSize = (int) getResources().getDimension(R.dimen.dimens_F);
			int textColor = getResources().getColor(R.color.color_D);
			endTimePicker = new HourPicker(this, getText(R.string.select_class_hour), new EditEndTimeListener(this,
					textSize, textColor));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(scheduleItem.getClassEndTime() + "000"));
			endTimePicker.setEndCalendar(calendar);
			// The end is set first, then the start from the already preloaded start picker, then
			// the doubled cap, before the result is confirmed.
			endTimePicker.setStartCalendar(startTimePicker.getSelectedCalendar());
			endTimePicker.setMaxCount((int) (courseHour * 2));
			endTimePicker.confirmSelection();
		}
	}

	/**
	 * 提交排课信息
	 * 
	 */
	private void submitSchedule() {
		if (startTimePicker.getSelectedCalendar() == null) {
			showToastRes(R.string.select_class_time);
		} else if (endTimePicker.getSelection() == null) {
			showToastRes(R.string.select_class_hour);
		} else {
			Calendar calendar = startTimePicker.getSelectedCalendar();
			String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
			String timeString = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
			// Unlike the arrange screen, the duration is sent as the picker's hour text, not as a
			// number.
			String hourString = endTimePicker.getHourText();

			HttpParams params = new HttpParams();
			params.put("course_id", scheduleItem.getId());
			params.put("class_date", dateString);
			params.put("start_time", timeString);
			params.put("course_hour", hourString);

			postRequest("http://api.tutor.example/class/edit_course_time", params);
		}
	}

	@Override
	public void onResponse(int requestId, Object object) {
		StatusResponse response = (StatusResponse) object;
		showToast(response.getStatusInfo());
		// The list screen refreshes on RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

}
