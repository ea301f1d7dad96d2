/*
 * Adds or edits one achievement. With an achievementItemBean extra, it fills the fields and
 * preselects that item's year and month; without one, it starts from a blank bean. The month
 * picker keeps the chosen date in selectedDate. submit checks the title, date and content before
 * posting them together with the bean's id. A successful response shows the server message,
 * returns RESULT_OK and closes the screen.
 */
package com.melreza.teacher.user.setting.achievement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.AchievementItemBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.widget.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 编辑我的成果
 */
public class EditAchievementActivity extends BasisActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

// MARK: - DATA
	private DatePickerDialog datePicker;
	private AchievementItemBean item;
	
// MARK: - COMPONENT
	private EditText titleEdit;
	private TextView dateText;
	private EditText contentEdit;
	private TextView tipText;
	
	/**
	 * The date sent to the server in yyyy-MM-dd form; for a new item it stays null until a month
	 * is picked.
	 */
	private String selectedDate;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_achievement);
		
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);
		
		titleEdit = (EditText) findViewById(R.id.edit_title);
		findViewById(R.id.ll_date).setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.tv_date);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		tipText = (TextView) findViewById(R.id.tv_tip);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The picker is built before the extras are read, because edit mode sets its selected
		// date.
		initDatePicker();
		
		Bundle bundle = getIntent().getExtras();
		
		item = (AchievementItemBean) bundle.get("achievementItemBean");
		if (item != null) { // 编辑成果
			setTitle(R.string.edit_achievements);
			
			titleEdit.setText(item.getTitle());
			dateText.setText(item.getDate());
			contentEdit.setText(item.getContent());
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar cal = Calendar.getInstance();
			try {
				// Builds the first day of the item's month, so month 3 gives "...-3-01". This
				// still parses against MM, because SimpleDateFormat accepts a single digit there.
				cal.setTime(format.parse(String.valueOf(item.getYear()) + "-" + item.getMonth() + "-01"));
			} catch (ParseException e) {
				// On a parse failure, cal keeps the current time, so the picker and selectedDate
				// fall back to the current month.
				e.printStackTrace();
			}
			datePicker.setSelectedDate(cal);
			// Normalises the date to yyyy-MM-dd, so month 3 becomes 03 with day 01.
			selectedDate = format.format(cal.getTime());
		} else { // 添加成果
			setTitle(R.string.add_achievements);
			// A blank bean stands in for the new item, so submit can read its id the same way it
			// does in edit mode.
			item = new AchievementItemBean();
		}
		
		tipText.setText(bundle.getString("tip"));
	}
// MARK: - OPERATION
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_right:	// 确定
			submit();
			break;
		case R.id.ll_date:
			if (datePicker == null) {
				initDatePicker();
			}
			datePicker.show();
			break;
		}
	}
	
	private void initDatePicker() {
		if (datePicker == null) {
			datePicker = new DatePickerDialog(this, this);
			// Only the year and month are picked.
			datePicker.setShowDay(false);
		}
	}
	
	@Override
	public void onDateSet(String year, String month, String day) {
		dateText.setText(year + "年" + month + "月");
		// The picker's day value is still kept in selectedDate, while the label shows only the
		// year and month.
		selectedDate = year + "-" + month + "-" + day;
	}
	
	private void submit() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		
		// The checks run in the order title, date, content, and stop with a toast at the first
		// empty one.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(selectedDate)) {
			Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams params = new HttpParams();
			// An edit sends the existing item's id; a new item sends the blank bean's id.
			params.put("results_id", item.getId());
			params.put("title", title);
			params.put("date", selectedDate);
			params.put("content", content);
			// No callback id is given, so onResponseSuccess handles every success the same way.
			request("http://api.tutor-app.example/teacher/add_edit_results", params);
		}
	}

// MARK: - NETWORK
	@Override
	public void onResponseSuccess(int callbackId, Object content) {
		Toast.makeText(this, ((BasisBean) content).getStatusInfo(), Toast.LENGTH_SHORT).show();
		// RESULT_OK makes the list screen reload.
		setResult(RESULT_OK);
		finish();
	}

}
