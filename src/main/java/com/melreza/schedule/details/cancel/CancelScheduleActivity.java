/*
 * Lets the user pick a reason for cancelling a scheduled class and sends it to the server.
 * initData reads the ScheduleDetailsBean passed by the details screen and builds the reason list
 * from it. Tapping a row records the selection in the adapter and shows or hides the free-text
 * box. The tick button checks the choice and posts the cancel request; on success the screen
 * returns RESULT_OK and closes.
 */
package com.melreza.schedule.details.cancel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.CancelReason;
import com.melreza.bean.ScheduleDetailsBean;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.widget.LayoutListView;

/**
 * 取消排课
 */
public class CancelScheduleActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView scheduleIdView;
	private LayoutListView listView;
	private CancelReasonAdapter adapter;

	private LinearLayout reasonLayout;
	private EditText reasonEdit;

	private ScheduleDetailsBean scheduleDetails;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_cancel_schedule);
		setTitle(R.string.cancel_schedule);
		showBackButton();
		setRightButton(R.drawable.ic_tick, this);

		scheduleIdView = (TextView)findViewById(R.id.tv_schedule_id);
		listView = (LayoutListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		reasonLayout = (LinearLayout)findViewById(R.id.ll_reason);
		reasonEdit = (EditText)findViewById(R.id.edit_reason);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle b = getIntent().getExtras();
		// Without extras there is no schedule to cancel, and returning here also keeps the bean
		// below from being read.
		if(b == null){
			finish();
			return;
		}

		scheduleDetails = (ScheduleDetailsBean)b.get("scheduleDetailsBean");
		scheduleIdView.setHint(scheduleDetails.getScheduleInfo().getCourseId());

		adapter = new CancelReasonAdapter(this, scheduleDetails);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		String reason = reasonEdit.getText().toString();

		CancelReason cr = adapter.getSelectedReason();
		if(cr == null){
			showToast((CharSequence) "请选择取消原因");
			return;
		}
		// Text is only required when the chosen reason asks for input; otherwise whatever is in
		// the box is still sent as reason_content.
		if(cr.isInputReason() && TextUtils.isEmpty(reason)){
			showToastResource(R.string.input_reason);
			return;
		}

		HttpParams params = new HttpParams();
		params.put("order_sn", scheduleDetails.getScheduleInfo().getOrderId());
		params.put("course_id", scheduleDetails.getScheduleInfo().getCourseId());
		params.put("reason_id", cr.getId());
		params.put("reason_content", reason);
		sendRequest("https://api.lessonapp.example/order/cancel_course", params);
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		showToast((CharSequence) ((StatusResponse)result).getStatusInfo());
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		// The adapter must record the position first, because the selected reason is read back
		// from it to decide whether the text box is visible.
		if(adapter.getSelectedReason().isInputReason()){
			reasonLayout.setVisibility(View.VISIBLE);
		}else{
			reasonLayout.setVisibility(View.GONE);
		}
	}

}
