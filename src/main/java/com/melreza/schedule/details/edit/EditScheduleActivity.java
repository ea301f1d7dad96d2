/*
 * Lets the user move a scheduled class to a new start time and length, then submits the change.
 * initData reads the ScheduleItemBean, works out the hours available and builds two pickers: a
 * date-time picker seeded from the class start and an hour picker seeded from the class end. The
 * hour picker depends on the start picker's calendar, so the start picker is built first and its
 * time is pushed again before each showing of the hour picker. The confirm button formats the
 * chosen values and posts them to the server.
 */
package com.melreza.schedule.details.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.ScheduleItemBean;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.widget.DatePicker;
import com.melreza.widget.HourPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 编辑排课
 */
public class EditScheduleActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout startTimeLayout;
	TextView startTimeView;
	private LinearLayout endTimeLayout;
	TextView endTimeView;

	private ScheduleItemBean scheduleItem;
	private double classHour;

	private DatePicker startTimePicker;
	HourPicker endTimePicker;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_edit_schedule);
		setTitle(R.string.edit_schedule);
		showBackButton();

		startTimeLayout = (LinearLayout)findViewById(R.id.ll_start_time);
		startTimeLayout.setOnClickListener(this);
		startTimeView = (TextView)findViewById(R.id.tv_start_time);

		endTimeLayout = (LinearLayout)findViewById(R.id.ll_end_time);
		endTimeLayout.setOnClickListener(this);
		endTimeView = (TextView)findViewById(R.id.tv_end_time);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle b = getIntent().getExtras();
		if(b == null){
			finish();
			return;
		}

		scheduleItem = (ScheduleItemBean)b.get("scheduleItemBean");
		// Hours available to this class: for example total 10, planned 8 and this class 2 give 10
		// - 8 + 2 = 4, which caps the hour picker at 8 steps.
		classHour = scheduleItem.getClassHour() - scheduleItem.getPlanHour() + scheduleItem.getCourseHour();
		initStartTimePicker();
		initEndTimePicker();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_start_time:
			startTimePicker.show();
			break;
		case R.id.ll_end_time:
			endTimePicker.setStartTime(startTimePicker.getCalendar());
			// This is reapplied before each show, so the end picker follows the current start
			// time. Here the limit is twice classHour, so 4.5 gives 9.
			endTimePicker.setMaxCount((int)(classHour*2));
			endTimePicker.show();
			break;
		case R.id.btn_confirm:
			submit();
			break;
		}
	}

	private void initStartTimePicker(){
		if(startTimePicker == null){
			startTimePicker = new DatePicker(this, getText(R.string.select_class_time), true,
					new StartTimeListener(this));

			Calendar c = Calendar.getInstance();
			// 秒转毫秒
			c.setTimeInMillis(Long.parseLong(scheduleItem.getClassStartTime() + "000"));
			startTimePicker.setCalendar(c);
			startTimePicker.updateSelection();
		}
	}
	private void initEndTimePicker(){
		if(endTimePicker == null){
			int textSize = (int)getResources().getDimension(R.dimen.dimens_F);
			int textColor = getResources().getColor(R.color.color_D);
			endTimePicker = new HourPicker(this, getText(R.string.select_class_hour), new ClassHourListener(this, textSize, textColor));

			Calendar c = Calendar.getInstance();
			// 秒转毫秒
			c.setTimeInMillis(Long.parseLong(scheduleItem.getClassEndTime() + "000"));
			endTimePicker.setEndTime(c);
			endTimePicker.setStartTime(startTimePicker.getCalendar());
			endTimePicker.setMaxCount((int)(classHour*2));
			endTimePicker.updateHour();
		}
	}

	private void submit(){
		// Both pickers must have a value before submitting; each missing one shows its own prompt
		// and stops the request.
		if(startTimePicker.getCalendar() == null){
			showToastResource(R.string.select_class_time);
			return;
		}
		if(endTimePicker.getSelection() == null){
			showToastResource(R.string.select_class_hour);
			return;
		}

		Calendar c = startTimePicker.getCalendar();
		// Locale.US keeps the digits in these strings ASCII whatever the device language; the date
		// and start time go to the server as separate fields.
		String classDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		String startTime = new SimpleDateFormat("HH:mm", Locale.US).format(c.getTime());
		String classHour = endTimePicker.getCourseHour();

		HttpParams params = new HttpParams();
		params.put("order_sn", scheduleItem.getOrderId());
		params.put("course_id", scheduleItem.getCourseId());
		params.put("class_date", classDate);
		params.put("start_time", startTime);
		params.put("course_hour", classHour);
		sendRequest("https://api.lessonapp.example/order/edit_course", params);
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		showToast((CharSequence) ((StatusResponse)result).getStatusInfo());
		setResult(RESULT_OK);
		finish();
	}

}
