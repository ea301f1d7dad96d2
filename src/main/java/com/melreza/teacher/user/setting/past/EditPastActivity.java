/*
 * Form for adding or editing one past entry, chosen by whether the launching intent carries a
 * "pastItemBean" extra. Start and end are picked by month through two DatePickerDialogs whose
 * listeners write the labels and the startDate and endDate strings straight into this activity's
 * package-private fields. The tick button validates the form and posts either an add or an edit
 * request. A successful reply shows the server message, sets RESULT_OK and closes the screen.
 */
package com.melreza.teacher.user.setting.past;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.PastItemBean;
import com.melreza.teacher.widget.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 经历编辑
 */
public class EditPastActivity extends BasisActivity implements
		View.OnClickListener {

	/**
	 * Package-private so StartDateListener and EndDateListener can set the labels, the end picker
	 * and the date strings.
	 */
	TextView startDateView;
	TextView endDateView;
	private EditText contentEdit;
	private TextView tipView;

	private PastItemBean pastItem;
	private DatePickerDialog startPicker;
	DatePickerDialog endPicker;
	/**
	 * Dates sent to the server as year-month-day; endDate stays null while no end is chosen, which
	 * the label shows as 至今.
	 */
	String startDate;
	String endDate;

	@Override
	public void initView() {
		super.initView();

		this.setContentView(R.layout.activity_edit_past);

		this.showBackButton();
		this.showRightButton(R.drawable.ic_tick, this);

		this.findViewById(R.id.ll_start_date).setOnClickListener(this);
		startDateView = (TextView) this.findViewById(R.id.tv_start_date);
		this.findViewById(R.id.ll_end_date).setOnClickListener(this);
		endDateView = (TextView) this.findViewById(R.id.tv_end_date);
		contentEdit = (EditText) this.findViewById(R.id.edit_content);
		tipView = (TextView) this.findViewById(R.id.tv_tip);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// A null item means add mode; otherwise the form is filled from the item for editing.
		pastItem = (PastItemBean) bundle.get("pastItemBean");

		if (pastItem != null) {
			setTitle(R.string.edit_past);
			startDateView.setText(pastItem.getStartDate());
			if (TextUtils.isEmpty(pastItem.getEndDate())) {
				endDateView.setText("至今");
			} else {
				endDateView.setText(pastItem.getEndDate());
			}
			
			contentEdit.setText(pastItem.getContent());
		} else {
			setTitle(R.string.add_past);
		}

		tipView.setText(bundle.getString("tip"));
		
		// The pickers must exist before the edit branch below seeds them with the item's dates.
		initStartPicker();
		initEndPicker();
		
		if (pastItem != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();
			// 服务端时间为秒，补三个零转为毫秒
			calendar.setTimeInMillis(Long.parseLong(pastItem.getStartTime() + "000"));
			startPicker.setSelectedDate(calendar);
			// Filling startDate here lets an untouched edit pass the start-date check in
			// submitEdit.
			startDate = formatter.format(calendar.getTime());
			
			// An empty end time leaves endDate null, matching the 至今 label set above.
			if (!TextUtils.isEmpty(pastItem.getEndTime())) {
				calendar.setTimeInMillis(Long.parseLong(pastItem.getEndTime() + "000"));
				endPicker.setSelectedDate(calendar);
				endDate = formatter.format(calendar.getTime());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_right:// 提交
			if (pastItem == null) {
				submitAdd();
			} else {
				submitEdit();
			}
			break;

		case R.id.ll_start_date:
			startPicker.show();
			break;

		case R.id.ll_end_date:
			// The end date needs a start first; the start picker's date is handed to the end
			// picker as its base before it is shown.
			if (startPicker.getSelectedDate() == null) {
				Toast.makeText(this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
			} else {
				endPicker.setBaseDate(startPicker.getSelectedDate());
				endPicker.show();
			}
			break;
		}
	}


	private void initStartPicker() {
		if (startPicker == null) {
			startPicker = new DatePickerDialog(this, new StartDateListener(this));
			// Day selection is hidden, so the labels show only year and month.
			startPicker.setShowDay(false);
		}
	}

	private void initEndPicker() {
		if (endPicker == null) {
			endPicker = new DatePickerDialog(this, new EndDateListener(this));
			endPicker.setShowDay(false);
		}
	}

	private void submitEdit() {
		String content = contentEdit.getText().toString();
		// The start date is checked before the content, so with both missing only the start-date
		// toast appears.
		if (TextUtils.isEmpty(startDate)) {
			Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams params = new HttpParams();
			// Same fields as submitAdd plus the id of the entry being edited.
			params.put("past_id", pastItem.getId());
			params.put("start_date", startDate);
			params.put("end_date", endDate);
			params.put("content", content);
			request("http://api.tutoring.example/teacher/edit_past", params);
		}
	}

	private void submitAdd() {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(startDate)) {
			Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams params = new HttpParams();
			params.put("start_date", startDate);
			params.put("end_date", endDate);
			params.put("content", content);
			request("http://api.tutoring.example/teacher/add_past", params);
		}
	}

	@Override
	public void onResponseSuccess(int taskId, Object bean) {
		// Both add and edit replies end here, and the reply's status text is shown whichever
		// request it was.
		Toast.makeText(this, ((BasisBean)bean).getStatusInfo(), Toast.LENGTH_SHORT).show();
		// RESULT_OK makes PastListActivity reload its list.
		setResult(RESULT_OK);
		finish();
	}

}
