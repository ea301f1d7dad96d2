/*
 * Lets the user rate an order as good, normal or bad, add free text, and post the rating for the
 * order passed in the launching intent. The three rating views act as a radio group through their
 * selected state, which submit reads to pick the judge value. A successful reply shows the
 * server's status text and closes the screen with RESULT_OK.
 */
package com.melreza.teacher.order.evaluate;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.OrderItemBean;

public class EvaluateOrderActivity extends BasisActivity implements
		View.OnClickListener {

	/**
	 * Exactly one of these three is selected at any time: good starts selected, and every click
	 * selects one and clears the other two.
	 */
	private View goodView, normalView, badView;
	private EditText contentEdit;

	private OrderItemBean orderItem;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_evaluate_order);

		setTitle(R.string.comment_he);
		showBackButton();

		goodView = findViewById(R.id.ll_good);
		goodView.setOnClickListener(this);
		goodView.setSelected(true);

		normalView = findViewById(R.id.ll_normal);
		normalView.setOnClickListener(this);

		badView = findViewById(R.id.ll_bad);
		badView.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.edit_content);

		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		} else {
			// Read from the "OrderItemBean" extra; submit sends its order id as order_sn.
			orderItem = (OrderItemBean) bundle.get("OrderItemBean");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_good:
			goodView.setSelected(true);
			normalView.setSelected(false);
			badView.setSelected(false);
			break;

		case R.id.ll_normal:
			goodView.setSelected(false);
			normalView.setSelected(true);
			badView.setSelected(false);
			break;

		case R.id.ll_bad:
			goodView.setSelected(false);
			normalView.setSelected(false);
			badView.setSelected(true);
			break;

		case R.id.btn_submit:
			submit();
			break;
		}
	}

	private void submit() {
		String content = contentEdit.getText().toString();

		HttpParams params = new HttpParams();
		params.put("order_sn", orderItem.getOrderId());
		// Judge values map good to "3", normal to "2" and bad to "1". Since one view is always
		// selected, one branch always matches.
		if (goodView.isSelected()) {
			params.put("judge", "3");
		} else if (normalView.isSelected()) {
			params.put("judge", "2");
		} else if (badView.isSelected()) {
			params.put("judge", "1");
		}
		// The text is sent as typed, including an empty string when the box is blank.
		params.put("content", content);

		request("http://api.tutoring.example/comment/order_submit", params);
	}

	@Override
	public void onResponseSuccess(int what, Object result) {
		// The request in submit is the only one this screen makes, so the result is cast without
		// checking what.
		BasisBean bean = (BasisBean) result;
		Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT).show();

		setResult(RESULT_OK);
		finish();
	}
}
