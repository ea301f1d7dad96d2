/*
 * Edits the unit price and class hours of an existing order. The order item arrives in the intent
 * and prefills the shared OrderInfoPanel. The tick button checks that both fields are non-empty
 * and posts them with the order id. A success response shows the server's status text and returns
 * RESULT_OK, so the caller can refresh.
 */
package com.melreza.order.details.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BaseActivity;
import com.melreza.order.details.OrderInfoPanel;
import com.melreza.teacher.R;

public class ChangeOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderIdText;

	private OrderInfoPanel orderInfoPanel;

	private OrderItemBean orderItem;

	@Override
	public void initView() {
		setContentView(R.layout.activity_change_order);
		setTitle(R.string.change_order);
		showBackButton();
		setRightButton(R.drawable.ic_tick, this);

		orderIdText = (TextView) findViewById(R.id.tv_order_id);

		// The panel wraps the included order-info layout and owns the price and class-hour inputs
		// read in onClick.
		orderInfoPanel = new OrderInfoPanel(findViewById(R.id.ll_order_info));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		// Missing extras mean there is no order to edit, so the screen closes at once.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		
		orderItem = (OrderItemBean) extras.get("orderItemBean");
		orderIdText.setHint(orderItem.getOrderId());

		orderInfoPanel.setPrice(orderItem.getUnitPrice());
		orderInfoPanel.setClassHour(orderItem.getClassHour());
	}

	@Override
	public void onClick(View v) {
		
		// The values are sent as the raw strings typed in the panel. Only emptiness is checked
		// here, with price checked before class hours.
		String price = orderInfoPanel.getPrice();
		String classHour = orderInfoPanel.getClassHour();

		if (TextUtils.isEmpty(price)) {
			showToast("请输入课时单价");
			return;
		}

		if (TextUtils.isEmpty(classHour)) {
			showToast("请输入课时数");
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("order_sn", orderItem.getOrderId());
		params.put("price", price);
		params.put("class_hour", classHour);
		postStatusRequest("http://api.lesson-app.example/order/edit_info", params);
	}

	@Override
	public void onSuccess(int method, Object response) {
		StatusResponse statusResponse = (StatusResponse) response;
		showToast(statusResponse.getStatusInfo());
		// RESULT_OK tells the opener that the order was changed.
		setResult(RESULT_OK);
		finish();
	}
}
