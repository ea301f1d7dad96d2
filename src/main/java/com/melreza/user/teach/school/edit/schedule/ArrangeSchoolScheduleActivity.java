/*
 * Collects a start date and time, a duration, a repeat rule and a class count through four
 * pickers, then posts them as a new course time for one class. initData reads the class id and
 * remaining hours from the intent and builds the pickers. onClick opens each picker only once the
 * earlier choice exists: the duration needs a start time, and the repeat and count pickers need a
 * duration. courseHour and repeatRule are read at submission but are not assigned anywhere in this
 * class. On the server's reply the screen returns RESULT_OK and closes.
 */
package com.melreza.user.teach.school.edit.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.RepeatInfo;
import com.melreza.bean.StatusResponse;
import com.melreza.schedule.arrange.ArrangeOptionSource;
import com.melreza.schedule.arrange.ClassCountAdapter;
import com.melreza.teacher.R;
import com.melreza.widget.DatePicker;
import com.melreza.widget.HourPicker;
import com.melreza.widget.OptionPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 编辑学校排课
 * 
 */
public class ArrangeSchoolScheduleActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout startTimeLayout;
	TextView startTimeText;
	private LinearLayout endTimeLayout;
	TextView endTimeText;
	private LinearLayout frequencyLayout;
	TextView frequencyText;
	private LinearLayout classCountLayout;
	TextView classCountText;

	private TextView tvHourSpinnerUnused;
	private String schoolId;
	private DatePicker startTimePicker;
	HourPicker endTimePicker;
	OptionPicker frequencyPicker;
	private ArrangeOptionSource frequencyOptions;
	private OptionPicker classCountPicker;
	/**
	 * Serves as the option source for the class-count picker, so it must exist before
	 * initClassCountPicker runs.
	 */
	ClassCountAdapter scheduleArranger;

	/**
	 * 可用课时
	 */
	double surplusHour;
	/**
	 * 要排的课时
	 */
	double courseHour;
	/**
	 * 重复周期
	 */
	RepeatInfo repeatRule;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_array_school_schedule);
		setTitle(R.string.arrange_the_course);
		showBackButton();

		startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
		startTimeLayout.setOnClickListener(this);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
		endTimeLayout.setOnClickListener(this);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		frequencyLayout = (LinearLayout) findViewById(R.id.ll_frequency);
		frequencyLayout.setOnClickListener(this);
		frequencyText = (TextView) findViewById(R.id.tv_frequency);
		classCountLayout = (LinearLayout) findViewById(R.id.ll_class_count);
		classCountLayout.setOnClickListener(this);
		classCountText = (TextView) findViewById(R.id.tv_class_count);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// Without extras there is no class id or hour budget to work with, so the screen closes at
		// once.
		if (extras == null) {
			finish();
		} else {
			schoolId = extras.getString("schoolId");
			// Bundle.getDouble yields 0.0 when the key is absent, which would cap the duration
			// picker at zero.
			surplusHour = extras.getDouble("surplusHour");

			initStartTimePicker();
			initEndTimePicker();
			// Built between the picker setups because initClassCountPicker hands this object to
			// its OptionPicker.
			scheduleArranger = new ClassCountAdapter(this);
			initFrequencyPicker();
			initClassCountPicker();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_start_time:
			// The minimum is reset to the current moment on every open, so a start already in the
			// past cannot be chosen even if the screen stays open for a long time.
			startTimePicker.setMinCalendar(Calendar.getInstance());
			startTimePicker.show();
			break;
		case R.id.ll_end_time:
			if (startTimePicker.getSelectedCalendar() != null) {
				endTimePicker.setStartCalendar(startTimePicker.getSelectedCalendar());
				// The cast truncates the remaining hours, so 7.5 becomes a limit of 7.
				endTimePicker.setMaxCount((int) surplusHour);
				endTimePicker.show();
			}
			break;
		case R.id.ll_frequency:
			// Repeat and count depend on a chosen duration, so without one the tap is ignored.
			if (endTimePicker.getSelection() != null) {
				frequencyPicker.show();
			}
			break;
		case R.id.ll_class_count:
			if (endTimePicker.getSelection() != null) {
				classCountPicker.show();
			}
			break;
		case R.id.btn_confirm: // 确定
			submitSchedule();
			break;
		}
	}

	/**
	 * 开课时间
	 * 
	 */
	private void initStartTimePicker() {
		// The null guard makes a repeated initData reuse the existing picker and its listener.
		if (startTimePicker == null) {
			startTimePicker = new DatePicker(this, getText(R.string.select_class_time), true,
					new ArrangeStartTimeListener(this));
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
			endTimePicker = new HourPicker(this, getText(R.string.select_class_hour), new ArrangeEndTimeListener(this,
					textSize, textColor));
		}
	}

	/**
	 * 重复
	 * 
	 */
	private void initFrequencyPicker() {
		if (frequencyPicker == null) {
			frequencyOptions = new ArrangeOptionSource(this);
			frequencyPicker = new OptionPicker(this, frequencyOptions, new ArrangeFrequencyListener(this));
			// Preselects the first repeat option so a rule is shown before the user chooses.
			frequencyPicker.setSelection(0);
		}
	}

	/**
	 * 几次课
	 * 
	 */
	private void initClassCountPicker() {
		if (classCountPicker == null) {
			classCountPicker = new OptionPicker(this, scheduleArranger, new ArrangeClassCountListener(this));
		}
	}

	/**
	 * 提交排课信息
	 * 
	 */
	private void submitSchedule() {
		// The start time is checked before the duration, so only the first missing choice is
		// reported.
		if (startTimePicker.getSelectedCalendar() == null) {
			showToastRes(R.string.select_class_time);
		} else if (endTimePicker.getSelection() == null) {
			showToastRes(R.string.select_class_hour);
		} else {
			Calendar calendar = startTimePicker.getSelectedCalendar();
			// Locale.US keeps ASCII digits whatever the device locale; a 2:05 PM start gives
			// "14:05" below and the date in year-month-day form.
			String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
			String timeString = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
			String repeat = repeatRule.getValue();
			int repeatNum = repeatRule.getCount();

			HttpParams params = new HttpParams();
			// The class id travels under the key class_id even though the field is called
			// schoolId.
			params.put("class_id", schoolId);
			params.put("class_date", dateString);
			params.put("start_time", timeString);
			params.put("course_hour", courseHour);
			params.put("repeat", repeat);
			params.put("repeat_num", repeatNum);

			postRequest("http://api.tutor.example/class/add_course_time", params);
		}
	}

	@Override
	public void onResponse(int requestId, Object object) {
		// The screen sends only this one request, so the id is not checked before the cast.
		StatusResponse response = (StatusResponse) object;
		showToast(response.getStatusInfo());
		// SchoolScheduleActivity reacts to RESULT_OK by reloading its hour totals and list.
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
