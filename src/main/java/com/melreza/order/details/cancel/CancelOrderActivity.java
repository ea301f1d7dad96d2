/*
 * Cancels an order after the user picks a reason and, for some reasons, types one. The order
 * details arrive in the intent, and the adapter built from them supplies the reason list. Tapping
 * a reason selects it and shows the text input only when that reason wants typed input. The tick
 * button checks the choice and posts the cancellation. On a successful response, the activity
 * returns RESULT_OK and closes.
 */
package com.melreza.order.details.cancel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.CancelReason;
import com.melreza.bean.OrderDetailsBean;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.widget.LayoutListView;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView orderIdText;

	private LayoutListView reasonList;

	private LinearLayout reasonInputLayout;
	private EditText reasonInput;

	private OrderDetailsBean orderDetails;
	private CancelReasonAdapter reasonAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_cancel_order);
		setTitle(R.string.cancel_order);
		showBackButton();
		// The tick button is the only view using this click listener, so any onClick call means
		// submit.
		setRightButton(R.drawable.ic_tick, this);

		orderIdText = (TextView) findViewById(R.id.tv_order_id);

		reasonList = (LayoutListView) findViewById(R.id.listview);
		reasonList.setOnItemClickListener(this);
		
		reasonInputLayout = (LinearLayout) findViewById(R.id.ll_reason);
		reasonInput = (EditText) findViewById(R.id.edit_reason);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		
		orderDetails = (OrderDetailsBean) extras.get("orderDetailsBean");
		// The order id is shown as the field's hint, not its text.
		orderIdText.setHint(orderDetails.getOrderInfo().getOrderId());

		// The adapter keeps the selection state that onClick reads through getSelectedReason.
		reasonAdapter = new CancelReasonAdapter(this, orderDetails);
		reasonList.setAdapter(reasonAdapter);
	}

	@Override
	public void onClick(View v) {
		
		// The input text is read even when its layout is hidden. It is sent as reason_content
		// whatever reason is chosen, so an empty string goes out when nothing was typed.
		String inputReason = reasonInput.getText().toString();
		CancelReason reasonBean = reasonAdapter.getSelectedReason();
		
		// A null selection means no reason has been tapped yet, so nothing is sent.
		if (reasonBean == null) {
			showToast("请选择取消原因");
			return;
		}
		
		// Typed text is required only for a reason flagged isInputReason. For other reasons, an
		// empty input passes.
		if (reasonBean.isInputReason() && TextUtils.isEmpty(inputReason)) {
			showToastRes(R.string.input_reason);
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("order_sn", orderDetails.getOrderInfo().getOrderId());
		params.put("reason_id", reasonBean.getId());
		params.put("reason_content", inputReason);
		postStatusRequest("http://api.lesson-app.example/order/cancel", params);
	}

	@Override
	public void onSuccess(int method, Object response) {
		StatusResponse data = (StatusResponse) response;
		showToast(data.getStatusInfo());
		// RESULT_OK lets the calling screen know the order changed and reload it.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reasonAdapter.selectItem(position);
		
		// Visibility follows the just-selected reason, so switching from an input reason to a
		// fixed one hides the box again.
		if (reasonAdapter.getSelectedReason().isInputReason()) {
			reasonInputLayout.setVisibility(View.VISIBLE);
		} else {
			reasonInputLayout.setVisibility(View.GONE);
		}
	}
}
