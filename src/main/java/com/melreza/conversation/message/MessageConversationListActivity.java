/*
 * Message conversation screen that adds an order button and opens order placement for the
 * conversation's sender as student, with the logged-in user as teacher.
 */
package com.melreza.conversation.message;

import android.content.Intent;

import com.melreza.basic.BasicApp;
import com.melreza.conversation.message.place.PlaceOrderActivity;
import com.melreza.teacher.R;

public class MessageConversationListActivity extends MessageBaseActivity {

	@Override
	public void initView() {
		super.initView();
		// The order button shares this activity's click handling.
		findViewById(R.id.btn_order).setOnClickListener(this);
	}

	@Override
	protected void openPlaceOrder() {
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		intent.putExtra("studentId", conversation.getFromUserId());
		intent.putExtra("teacherId", BasicApp.loginInfo.getUserInfo().getId());
		startActivity(intent);
	}
	
}
