/*
 * Screen for rescheduling an existing course. initData fills the date, start and end from the
 * course bean in the Intent and primes both picker dialogs with those values. The pickers report
 * back through EditCourseDateListener and EditCourseDurationListener, which write into the
 * package-visible text fields here. submitEdit formats the chosen start as a date and a time and
 * posts them with the duration, and success returns RESULT_OK.
 */
package com.melreza.teacher.order.course.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.widget.DateTimePickerDialog;
import com.melreza.teacher.widget.DateTimePickerDialog2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditCourseActivity extends BasisActivity implements View.OnClickListener {
	TextView dateText;
	TextView beginTimeText;
	TextView scheduleTimeText;
	
	private OrderCourseItemBean orderItem;
	private DateTimePickerDialog datePicker;
	DateTimePickerDialog2 durationPicker;
	/**
	 * Hours this course may use: the order's remaining hours plus the course's own hours, so its
	 * current length counts as available again.
	 */
	private double surplusHours;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_course);
		
		setTitle(R.string.plan_the_schedule);
		showBackButton();
		
		findViewById(R.id.ll_begin).setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.tv_date);
		beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
		
		findViewById(R.id.ll_end).setOnClickListener(this);
		scheduleTimeText = (TextView) findViewById(R.id.tv_schedule_time);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
		} else {
			orderItem = (OrderCourseItemBean) bundle.get("OrderCourseItemBean");
			surplusHours = bundle.getDouble("surplusTime");
			// Example: 2.0 remaining hours plus a 1.5-hour course gives 3.5, which onClick turns
			// into 7 slots.
			surplusHours += Double.parseDouble(orderItem.getCourseHour());
			
			initDatePicker();
			// Date
			Calendar calendar = Calendar.getInstance();
			// Seconds become milliseconds by appending three zeros to the stored start time.
			calendar.setTimeInMillis(Long.parseLong(orderItem.getClassStartTime() + "000"));
			datePicker.setSelectedCalendar(calendar);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
			String dateStr = sdf.format(calendar.getTime());
			
			dateText.setText(dateStr + orderItem.getWeekDesc());
			beginTimeText.setText(orderItem.getStartTime());
			
			initDurationPicker();
			// Time
			calendar = Calendar.getInstance();
			// The course's end time seeds the duration picker, so the picker opens on the current
			// end.
			calendar.setTimeInMillis(Long.parseLong(orderItem.getClassEndTime() + "000"));
			durationPicker.setSelectedTime(calendar);
			
			sdf = new SimpleDateFormat("HH:mm", Locale.US);
			String timeStr = sdf.format(calendar.getTime());
			
			scheduleTimeText.setText(timeStr + "(" + orderItem.getCourseHour() + "小时)");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_begin:
			datePicker.show();
			break;
		case R.id.ll_end:
			// The duration picker is re-based on the chosen start each time it opens, and its slot
			// cap is twice the available hours, truncated: 3.5 hours gives 7.
			durationPicker.setBaseTime(datePicker.getSelectedCalendar());
			durationPicker.setMaxSlots((int) (surplusHours * 2));
			durationPicker.show();
			break;
		case R.id.btn_confirm:
			submitEdit();
			break;
		default:
			break;
		}
	}
	
	private void initDatePicker() {
		if (datePicker == null) {
			datePicker = new DateTimePickerDialog(this, true, new EditCourseDateListener(this));
		}
	}
	
	private void initDurationPicker() {
		if (durationPicker == null) {
			durationPicker = new DateTimePickerDialog2(this, new EditCourseDurationListener(this));
		}
	}
	
	private void submitEdit() {
		// Nothing is sent until the date picker can supply a start.
		if (datePicker == null || datePicker.getSelectedCalendar() == null) {
			Toast.makeText(this, "请选择上课时段", Toast.LENGTH_SHORT).show();
		} else {
			Calendar calendar = datePicker.getSelectedCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String dateStr = sdf.format(calendar.getTime());
			
			sdf = new SimpleDateFormat("HH:mm", Locale.US);
			String startTimeStr = sdf.format(calendar.getTime());
			// If the duration picker gives no duration, the course keeps its current length.
			String durationStr = durationPicker.getDuration() == null ? orderItem.getCourseHour() : durationPicker.getDuration();
			
			HttpParams params = new HttpParams();
			params.put("order_sn", orderItem.getOrderId());
			params.put("course_id", orderItem.getCourseId());
			params.put("class_date", dateStr);
			params.put("start_time", startTimeStr);
			params.put("course_hour", durationStr);
			
			request("http://api.tutorapp.example/order/edit_course", params);
		}
	}

	@Override
	public void onResponseSuccess(int actionId, Object bean) {
		// Shows the server's status text, returns RESULT_OK and closes the screen.
		Toast.makeText(this, ((BasisBean) bean).getStatusInfo(), Toast.LENGTH_SHORT).show();
		
		setResult(Activity.RESULT_OK);
		
		finish();
	}
}
