/*
 * Places a renewal order that reuses an existing order's subject and teaching mode with a new
 * price and class-hour count. The source order comes from the intent and fills the labels and the
 * OrderInfoPanel. The tick button posts the renewal. The response is parsed as a new
 * OrderItemBean, and its order id is returned to the caller with RESULT_OK.
 */
package com.melreza.order.details.renew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.basic.BaseActivity;
import com.melreza.order.details.OrderInfoPanel;
import com.melreza.teacher.R;

public class RenewOrderActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout subjectLayout;
	private TextView subjectText;

	private TextView teachModeText;

	private OrderInfoPanel orderInfoPanel;

	private OrderItemBean orderItem;

	@Override
	public void initView() {
		setContentView(R.layout.activity_renew_order);
		setTitle(R.string.renew_order);
		showBackButton();
		setRightButton(R.drawable.ic_tick, this);

		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		subjectText = (TextView) findViewById(R.id.tv_subject);

		teachModeText = (TextView) findViewById(R.id.tv_teach_mode);

		// The panel owns the editable price and class-hour fields, and submitRenew reads them.
		orderInfoPanel = new OrderInfoPanel(findViewById(R.id.ll_order_info));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		
		orderItem = (OrderItemBean) extras.get("orderItemBean");
		
		// The subject is shown only as a hint, and the teaching mode as plain text. Neither can be
		// changed here.
		subjectText.setHint(orderItem.getSubjectName());
		teachModeText.setText(orderItem.getTeachModeDesc());

		orderInfoPanel.setPrice(orderItem.getUnitPrice());
		orderInfoPanel.setClassHour(orderItem.getClassHour());
	}

	@Override
	public void onClick(View view) {
		
		// Only iv_top_right triggers a submit. Any other view sharing this listener is ignored.
		switch (view.getId()) {
		
		case R.id.iv_top_right:
			submitRenew();
			break;

		default:
			break;
		}
	}

	private void submitRenew() {

		String price = orderInfoPanel.getPrice();
		String classHour = orderInfoPanel.getClassHour();

		// Price is checked first, so a form with both fields empty reports only the missing price.
		if (TextUtils.isEmpty(price)) {
			showToast("请填写课程单价");
			return;
		}

		if (TextUtils.isEmpty(classHour)) {
			showToast("请填写课时数");
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("order_sn", orderItem.getOrderId());
		params.put("price", price);
		params.put("class_hour", classHour);
		// The response is parsed as an OrderItemBean, not a plain status response, because
		// onSuccess needs the new order's id.
		postRequest("http://api.lesson-app.example/order/teacher_buy", params, OrderItemBean.class);
	}

	@Override
	public void onSuccess(int method, Object response) {
		
		OrderItemBean newOrder = (OrderItemBean) response;
		showToast(newOrder.getStatusInfo());

		Intent intent = new Intent();
		// The caller receives the new order's id under "orderId", which differs from the id of the
		// order that was renewed.
		intent.putExtra("orderId", newOrder.getOrderId());
		setResult(RESULT_OK, intent);
		finish();
	}
}
