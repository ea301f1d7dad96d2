/*
 * Opens the system notices conversation and checks the two seeded notices load and that notice 13
 * becomes read on the server. Tapping a plain notice starts nothing. Tapping an order notice opens
 * order details with its order number. A new order notice stored through the stub while the list
 * is open appears as a third row and opens its own order.
 */
package com.melreza.teacher.message.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.message.MessageTestCase;
import com.melreza.teacher.order.details.OrderDetailsActivity;

import org.junit.Test;

import apistub.MessageRoutes;
import apistub.State;

/**
 * The system notices: the list from the server (read from then on); an order notice opens the
 * order, a plain one nothing; a notice pushed while the list is open joins it and opens its order.
 */
public class SystemNoticeTest extends MessageTestCase {

	@Test
	public void noticesAboutOrdersOpenTheOrderAlsoWhenPushed() {
		openMessageTab();
		SystemActivity system = openConversation("系统消息", SystemActivity.class);
		ListView notices = system.findViewById(R.id.listview);
		idleUntil(() -> notices.getCount() == 2);
		show(system);
		assertEquals("系统消息", text(system, R.id.tv_topbar_title));
		// Loading the list marks the notices read on the server; message 13 is checked as one of
		// them.
		assertTrue(State.find("messages", "id", "13").get("is_read").getAsBoolean());

		// Row 0 carries no order, so tapping it starts no activity.
		rowAt(notices, 0).findViewById(R.id.tv_content).performClick();
		assertNull(shadowOf(system).getNextStartedActivity());
		rowAt(notices, 1).findViewById(R.id.tv_content).performClick();
		assertOrder(shadowOf(system).getNextStartedActivity(), "201612160002");

		// Sender 0 is the system and receiver 1 the teacher; content_type order with an order_sn
		// makes the row open that order.
		JsonObject notice = new JsonObject();
		notice.addProperty("send_user_id", "0");
		notice.addProperty("receive_user_id", "1");
		notice.addProperty("content_type", "order");
		notice.addProperty("content", "您的订单201612160001有新的课程安排。");
		notice.addProperty("order_sn", "201612160001");
		// The test waits for the open list to grow to three rows, without reopening the screen.
		MessageRoutes.store(notice);
		idleUntil(() -> notices.getCount() == 3);
		View pushed = rowAt(notices, 2);
		assertEquals("您的订单201612160001有新的课程安排。", text(pushed, R.id.tv_content));
		pushed.findViewById(R.id.tv_content).performClick();
		assertOrder(shadowOf(system).getNextStartedActivity(), "201612160001");
	}

	/**
	 * The intent must target order details and carry the order number under the orderId extra.
	 */
	private void assertOrder(Intent intent, String orderSn) {
		assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(orderSn, intent.getStringExtra("orderId"));
	}

}
