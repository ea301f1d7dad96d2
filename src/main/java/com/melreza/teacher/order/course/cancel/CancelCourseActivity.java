/*
 * Screen for cancelling one scheduled course of an order. initData reads the course bean and the
 * cancel-reason list from the launching Intent, and fillOrderInfo shows the order details. A
 * choice dialog, built on first use, lets the user pick a reason, and onSelected updates the label
 * and shows the free-text box when that reason needs one. submitCancel checks the choice before
 * posting, and a successful response closes the screen with RESULT_OK.
 */
package com.melreza.teacher.order.course.cancel;

import android.app.Activity;
import android.content.Intent;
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
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.bean.ReasonItemBean;
import com.melreza.teacher.order.cancel.CancelReasonAdapter;
import com.melreza.teacher.widget.ChoiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CancelCourseActivity extends BasisActivity implements View.OnClickListener, ChoiceDialog.OnChoiceListener {
	
	private TextView orderIdText;
	private TextView nameText;
	private TextView subjectText;
	private TextView beginTimeText;
	private TextView endTimeText;
	private TextView reasonText;
	private View editLayout;
	private EditText editReason;
	
	/**
	 * Set from the Intent extras in initData and read by every later method.
	 */
	private OrderCourseItemBean orderItem;
	private CancelReasonAdapter reasonAdapter;
	private ChoiceDialog reasonDialog;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_cancel_course);
		
		setTitle(R.string.cancel_course);
		showBackButton();
		
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		
		nameText = (TextView) findViewById(R.id.tv_name);
		
		subjectText = (TextView) findViewById(R.id.tv_subject);
		
		beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
		
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		
		findViewById(R.id.ll_reason).setOnClickListener(this);
		reasonText = (TextView) findViewById(R.id.tv_reason);
		
		editLayout = findViewById(R.id.ll_edit);
		editReason = (EditText) findViewById(R.id.edit_reason);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the screen closes at once and fillOrderInfo is skipped, so orderItem and
		// reasonAdapter stay null.
		if (bundle == null) {
			finish();
		} else {
			orderItem = (OrderCourseItemBean) bundle.get("OrderCourseItemBean");
			
			@SuppressWarnings("unchecked")
			ArrayList<ReasonItemBean> reasonList = (ArrayList<ReasonItemBean>) bundle.get("ReasonList");
			reasonAdapter = new CancelReasonAdapter(this, reasonList);
			
			fillOrderInfo();
		}
	}
	
	private void fillOrderInfo() {
		orderIdText.setText("订单号：" + orderItem.getOrderId());
		
		nameText.setText("学生：" + orderItem.getUserName());
		subjectText.setText("科目：" + orderItem.getSubjectName());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
		Calendar calendar = Calendar.getInstance();
		// The stored start time is in seconds; appending three zeros turns it into milliseconds,
		// e.g. "1500" becomes 1500000 ms.
		calendar.setTimeInMillis(Long.parseLong(orderItem.getClassStartTime() + "000"));
		// The formatted date and the course's start time are joined with no separator.
		beginTimeText.setText("开始：" + sdf.format(calendar.getTime()) + orderItem.getStartTime());
		
		endTimeText.setText("结束：" + orderItem.getEndTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_reason:
			// The dialog is built on the first tap and then reused with the same adapter.
			if (reasonDialog == null) {
				reasonDialog = new ChoiceDialog(this, reasonAdapter, this);
				reasonDialog.setContent("您确认取消该课程么？课程取消后，将不能恢复");
			}
			
			reasonDialog.show();
			break;
		case R.id.btn_confirm:
			submitCancel();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSelected(int which) {
		// Visibility follows the adapter's current selection, while the label below uses the index
		// passed in.
		ReasonItemBean definedItem = reasonAdapter.getReason(reasonAdapter.getSelected());
		if (definedItem.isEditText()) {
			editLayout.setVisibility(View.VISIBLE);
		} else {
			editLayout.setVisibility(View.GONE);
		}
		
		reasonText.setText(reasonAdapter.getReason(which).getTitle());
	}
	
	private void submitCancel() {
		// Read before validation and sent as reason_content for any chosen reason, even when the
		// text box is hidden.
		String reason = editReason.getText().toString();

		// A negative index means no reason has been picked, so nothing is sent.
		if (reasonAdapter.getSelected() < 0) {
			Toast.makeText(this, "请选择取消理由", Toast.LENGTH_SHORT).show();
		} else {
			ReasonItemBean definedItem = reasonAdapter.getReason(reasonAdapter.getSelected());

			// Free text is required only for reasons flagged as editable; other reasons may go out
			// with an empty string.
			if (definedItem.isEditText() && TextUtils.isEmpty(reason)) {
				Toast.makeText(this, "请填写取消理由", Toast.LENGTH_SHORT).show();
			} else {
				HttpParams params = new HttpParams();
				params.put("order_sn", orderItem.getOrderId());
				params.put("course_id", orderItem.getCourseId());
				params.put("reason_id", definedItem.getId());
				params.put("reason_content", reason);
				
				request("http://api.tutorapp.example/order/cancel_course", params);
			}
		}
	}

	@Override
	public void onResponseSuccess(int actionId, Object bean) {
		// The response is cast to BasisBean and its status message is shown; actionId is not
		// checked.
		Toast.makeText(this, ((BasisBean) bean).getStatusInfo(), Toast.LENGTH_SHORT).show();
		
		// RESULT_OK tells the launching activity that the cancel succeeded, before this screen
		// finishes.
		setResult(Activity.RESULT_OK);
		
		finish();
	}
}
