/*
 * Lets the user arrange classes for one waiting order: a start date and time, a class length in
 * hours capped by the order's usable hours, a repeat frequency and a repeat count, which are then
 * posted to the add-course endpoint. The order arrives as the arrangeItemBean extra, and the
 * screen closes at once if there are no extras. The pickers unlock in sequence: the hour picker
 * needs a chosen date, and the frequency and count pickers need a chosen hour. On success the
 * order id goes back to the caller with RESULT_OK.
 */
package com.melreza.schedule.arrange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.ArrangeItemBean;
import com.melreza.bean.RepeatInfo;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.widget.DatePicker;
import com.melreza.widget.HourPicker;
import com.melreza.widget.OptionPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// 排课页
public class ArrangeScheduleActivity extends BaseActivity implements View.OnClickListener {

	private TextView surplusHourView;
    private LinearLayout startTimeLayout;
	TextView startTimeView;
    private LinearLayout endTimeLayout;
	TextView endTimeView;
    private LinearLayout frequencyLayout;
	TextView frequencyView;
    private LinearLayout classCountLayout;
	TextView classCountView;
	
	/**
	 * The order being arranged, read from the intent; its order id is used for the request and for
	 * the result.
	 */
	private ArrangeItemBean arrangeItem;
	// 可用课时
	double usableHour;
	// 课时
	double courseHour;

	private DatePicker dateDialog;
	/**
	 * Package-private, like several views and values here, so other classes in this package can
	 * reach them.
	 */
	HourPicker hourDialog;
    OptionPicker frequencyDialog;
    private ArrangeOptionSource frequencyAdapter;
	private OptionPicker classCountDialog;
	ClassCountAdapter classCountAdapter;

	/**
	 * Supplies the repeat value and repeat count that submit sends.
	 */
	RepeatInfo repeatInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_arrange_schedule);
        setTitle(R.string.arrange_the_course);
        initTitleBar();

		surplusHourView = (TextView) findViewById(R.id.tv_surplus_hour);

        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
		startTimeLayout.setOnClickListener(this);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);

        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
		endTimeLayout.setOnClickListener(this);
		endTimeView = (TextView) findViewById(R.id.tv_end_time);

        frequencyLayout = (LinearLayout) findViewById(R.id.ll_frequency);
		frequencyLayout.setOnClickListener(this);
		frequencyView = (TextView) findViewById(R.id.tv_frequency);

        classCountLayout = (LinearLayout) findViewById(R.id.ll_class_count);
		classCountLayout.setOnClickListener(this);
		classCountView = (TextView) findViewById(R.id.tv_class_count);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
		if(extras == null) {
			finish();
			return;
		}
		
		arrangeItem = (ArrangeItemBean) extras.get("arrangeItemBean");
		// Kept for onClick, where it caps the hour picker.
		usableHour = arrangeItem.getUsableClassHour();

		initDatePicker();
		initHourPicker();
		
		// Must be created before initClassCountPicker, which hands it to the count picker;
		// reversing the order would pass null.
		classCountAdapter = new ClassCountAdapter(this);
		initFrequencyPicker();
		initClassCountPicker();
		
		// Shows the order's remaining usable hours.
		surplusHourView.setText(
				String.valueOf(arrangeItem.getUsableClassHour()));
    }

	// 开始日期、结束时间、课程周期、课程数量单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_start_time: {
			// Each tap restarts the date picker from the current time.
			dateDialog.setCalendar(Calendar.getInstance());
			dateDialog.show();
			break;
		}
		case R.id.ll_end_time: {
			// The hour picker works from the chosen start calendar, so it opens only after a date
			// is picked.
			if(dateDialog.getCalendar() != null) {
				hourDialog.setCalendar(dateDialog.getCalendar());
				// The cast truncates, so 7.5 usable hours allows at most 7.
				hourDialog.setMaxHour((int) usableHour);
				hourDialog.show();
			}
			break;
		}
		case R.id.ll_frequency: {
			// Frequency and count open only once a class hour is selected.
			if(hourDialog.getSelectedHour() != null) {
				frequencyDialog.show();
			}
			break;
		}
		case R.id.ll_class_count: {
			if(hourDialog.getSelectedHour() != null) {
				classCountDialog.show();
			}
			break;
		}
		case R.id.btn_confirm: {
			submit();
			break;
		}
		default:
			break;
		}
	}

	// 初始化时间选择器
	private void initDatePicker() {
		// The null check makes repeated calls reuse the existing dialog.
		if(dateDialog == null) {
			CharSequence title = getText(R.string.select_class_time);
            dateDialog = new DatePicker(this, title, true, new DatePickCallback(this));
		}
	}
	
	// 初始化小时数选择器
	private void initHourPicker() {
		if(hourDialog == null) {
			CharSequence title = getText(R.string.select_class_hour);
			// getDimension returns pixels as a float; the value is truncated to int for the
			// callback.
			float textSize = getResources().getDimension(R.dimen.dimens_F);
			int textColor = getResources().getColor(R.color.color_D);
            hourDialog = new HourPicker(this, title, new HourPickCallback(this, (int) textSize, textColor));
		}
	}
	
	// 初始化周期选择器
	private void initFrequencyPicker() {
		if(frequencyDialog == null) {
			frequencyAdapter = new ArrangeOptionSource(this);
			frequencyDialog = new OptionPicker(this, frequencyAdapter, new FrequencyCallback(this));
			// Frequency starts on its first option.
			frequencyDialog.setSelection(0);
		}
	}
	
	// 初始化课程数量选择器
	private void initClassCountPicker() {
		if(classCountDialog == null) {
			classCountDialog = new OptionPicker(this, classCountAdapter, new ClassCountCallback(this));
		}
	}
	
	// 排课提交事件
	private void submit() {
		// Checks follow the order in which the pickers unlock: date first, then hour.
		if(dateDialog.getCalendar() == null) {
			showToast(R.string.select_class_time);
			return;
		}
		
		if(hourDialog.getSelectedHour() == null) {
			showToast(R.string.select_class_hour);
			return;
		}
		
		Calendar calendar = dateDialog.getCalendar();
		// Date and time are split from the same calendar into separate fields. Locale.US keeps the
		// digits ASCII on any device locale, and HH is 24-hour, so 2 pm is sent as 14:00.
		String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
		String timeStr = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
		String repeat = repeatInfo.getValue();
		int repeatNum = repeatInfo.getCount();
		
		HttpParams params = new HttpParams();
		params.put("order_sn", arrangeItem.getOrderId());
		params.put("class_date", dateStr);
		params.put("start_time", timeStr);
		params.put("course_hour", courseHour);
		params.put("repeat", repeat);
		params.put("repeat_num", repeatNum);
		
        // Sent without a response class; onSuccess casts the result to StatusResponse.
        sendRequest("https://api.tutoring.example/order/add_course", params);
	}

    @Override
    public void onSuccess(int i, Object obj) {
        StatusResponse response = (StatusResponse) obj;
		// Shows the server's status message before closing.
		showToast((CharSequence) response.getStatusInfo());

		Intent intent = new Intent();
		// ArrangeListActivity forwards this orderId extra to the course order details screen.
		intent.putExtra("orderId", arrangeItem.getOrderId());
		setResult(RESULT_OK, intent);
		finish();
    }

}
