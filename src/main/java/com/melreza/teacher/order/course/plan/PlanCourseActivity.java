/*
 * Screen for adding new courses to an order. The user picks a start, then an end based on that
 * start, then optionally a repeat pattern and count; each step opens only once the earlier ones
 * are set. Listener classes in this package write their results straight into the package-visible
 * fields. refreshRepeatCount keeps the plus and minus buttons within the hours left, and
 * submitPlan posts the plan and closes with RESULT_OK on success.
 */
package com.melreza.teacher.order.course.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.order.course.RepeatTypeAdapter;
import com.melreza.teacher.order.course.RepeatTypeBean;
import com.melreza.teacher.widget.ChoiceDialog;
import com.melreza.teacher.widget.DateTimePickerDialog;
import com.melreza.teacher.widget.DateTimePickerDialog2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PlanCourseActivity extends BasisActivity implements View.OnClickListener {

	TextView beginTimeHintText;
	TextView dateText;
	TextView beginTimeText;
	TextView scheduleTimeText;
	
	// 重复周期布局
	View repeatLayout;
	// 重复周期的文字说明
	TextView repeatText;
	
	private TextView countText;
	
	// 减按钮、加按钮
	ImageView subButton;
	ImageView addButton;
	
	// 总剩余上课时间、当前选择的上课时长、重复次数
	private String orderSn;
	/**
	 * Unscheduled order hours from the Intent; they cap both the duration picker and the repeat
	 * count.
	 */
	double surplusHours;
	/**
	 * Session length in hours, computed by PlanDurationListener; it is zero until a duration is
	 * picked.
	 */
	double selectedHours;
	/**
	 * Starts at 1 and is reset whenever the duration or the repeat option changes.
	 */
	int repeatCount = 1;
	
	// 重复周期对话框、周期选项
	private ChoiceDialog repeatDialog;
	RepeatTypeBean repeatOption;
	
	// 日期、时间选择对话框
	DateTimePickerDialog datePicker;
	DateTimePickerDialog2 durationPicker;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_plan_course);
		
		setTitle(R.string.plan_the_schedule);
		showBackButton();
		
		findViewById(R.id.ll_begin).setOnClickListener(this);
		beginTimeHintText = (TextView) findViewById(R.id.tv_begin_time_hint);
		dateText = (TextView) findViewById(R.id.tv_date);
		beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
		
		findViewById(R.id.ll_end).setOnClickListener(this);
		scheduleTimeText = (TextView) findViewById(R.id.tv_schedule_time);
		
		repeatLayout = findViewById(R.id.ll_repeat);
		repeatLayout.setOnClickListener(this);

		repeatText = (TextView) findViewById(R.id.tv_repeat);

		subButton = (ImageView) findViewById(R.id.iv_sub);
		subButton.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_count);
		addButton = (ImageView) findViewById(R.id.iv_add);
		addButton.setOnClickListener(this);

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
			orderSn = bundle.getString("orderId");
			surplusHours = bundle.getDouble("surplusTime");
			// The default option has id 1, which refreshRepeatCount and the listeners treat as no
			// repetition, with a count of 1.
			repeatOption = new RepeatTypeBean(1, "永不", "never");
			repeatText.setText(repeatOption.getName());
			refreshRepeatCount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_begin:
			if (datePicker == null) {
				datePicker = new DateTimePickerDialog(this, true, new PlanDateListener(this));
			}
			
			datePicker.show();
			break;
		case R.id.ll_end:
			// The end can be picked only after a start exists, because the duration picker is
			// based on that start.
			if (datePicker != null && datePicker.getSelectedCalendar() != null) {
				if (durationPicker == null) {
					durationPicker = new DateTimePickerDialog2(this, new PlanDurationListener(this));
				}
				
				durationPicker.setBaseTime(datePicker.getSelectedCalendar());
				durationPicker.setMaxSlots((int) (surplusHours * 2));
				durationPicker.show();
			}
			break;
		case R.id.ll_repeat:
			// The repeat dialog opens only after both start and end are chosen, so selectedHours
			// has already been computed.
			if (datePicker != null && datePicker.getSelectedCalendar() != null &&
					durationPicker != null && durationPicker.getSelectedTime() != null) {
				if (repeatDialog == null) {
					// This local adapter shadows the repeatOption field; RepeatOptionListener
					// keeps it to map a picked index to a RepeatTypeBean.
					final RepeatTypeAdapter repeatOption = new RepeatTypeAdapter(this);
					repeatDialog = new ChoiceDialog(this, repeatOption, new RepeatOptionListener(this, repeatOption));
					repeatDialog.setTitle("选择重复次数");
					repeatDialog.setContentVisible(false);
				}
				
				repeatDialog.show();
			}
			break;
		case R.id.iv_sub:
			// There is no bounds check here; the limits come from the enabled state that
			// refreshRepeatCount sets, since disabled views do not fire clicks.
			repeatCount--;
			refreshRepeatCount();
			break;
		case R.id.iv_add:
			repeatCount++;
			refreshRepeatCount();
			break;
		case R.id.btn_confirm:
			submitPlan();
			break;
		default:
			break;
		}
	}

	final void refreshRepeatCount() {
		// For id 1 both buttons are locked, and the count stays at the value the listeners set,
		// which is 1.
		if (repeatOption.getId() == 1) {
			countText.setText(String.valueOf(repeatCount));
			subButton.setEnabled(false);
			addButton.setEnabled(false);
		} else {
			countText.setText(String.valueOf(repeatCount));
			
			if (repeatCount == 1) {
				subButton.setEnabled(false);
			} else {
				subButton.setEnabled(true);
			}
			
			// Adding is allowed only while one more session fits: with 10 hours left and 3-hour
			// sessions the cap is 3, so at count 2 the button is enabled and at count 3 it is not.
			if (repeatCount + 1 > (int) (surplusHours / selectedHours)) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		}
	}
	
	private void submitPlan() {
		if (datePicker == null || datePicker.getSelectedCalendar() == null) {
			Toast.makeText(this, "请选择上课时段", Toast.LENGTH_SHORT).show();
		} else if (durationPicker == null || durationPicker.getSelectedTime() == null) {
			Toast.makeText(this, "请选择上课时长", Toast.LENGTH_SHORT).show();
		} else {
			Calendar calendar = datePicker.getSelectedCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String dateStr = sdf.format(calendar.getTime());
			
			sdf = new SimpleDateFormat("HH:mm", Locale.US);
			String timeSlot = sdf.format(calendar.getTime());
			
			String repeat = repeatOption.getValue();
			// The count is read from the label, so the value sent is the one the user sees; this
			// local shadows the field.
			String repeatCount = countText.getText().toString();
			
			HttpParams params = new HttpParams();
			params.put("order_sn", orderSn);
			params.put("class_date", dateStr);
			params.put("start_time", timeSlot);
			params.put("course_hour", durationPicker.getDuration());
			params.put("repeat", repeat);
			params.put("repeat_num", repeatCount);
			
			request("http://api.tutorapp.example/order/add_course", params);
		}
	}

	@Override
	public void onResponseSuccess(int actionId, Object bean) {
		Toast.makeText(this, ((BasisBean) bean).getStatusInfo(), Toast.LENGTH_SHORT).show();
		
		setResult(Activity.RESULT_OK);
		
		finish();
	}
}
