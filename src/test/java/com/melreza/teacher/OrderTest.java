/*
 * Walks the order screens under Robolectric against State: Home's order tab with its four state
 * tabs and paging, the details of one order with the student's contacts, and the actions the
 * details offer for each state. Tests change State to set up a case or to mimic a change made
 * elsewhere, then submit and check both the toast and the server data. Result screens are handed
 * back with returnResult, so the details and the list reload as they do after an action.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.order.appeal.AppealOrderActivity;
import com.melreza.teacher.order.cancel.CancelOrderActivity;
import com.melreza.teacher.order.details.OrderDetailsActivity;
import com.melreza.teacher.order.evaluate.EvaluateOrderActivity;

import org.junit.Test;

import apistub.State;

/**
 * Orders from Home's order tab: the four tabs and paging, the details with the student's contacts,
 * and the details' actions (hours and price, cancel, appeal, rating) against the API replacement.
 */
public class OrderTest extends OrderTestCase {

	@Test
	public void tabsFilterOrdersByStateAndAnItemOpensItsDetails() {
		HomeActivity home = openOrders();
		PullToRefreshListView all = orderList(home, 0);
		// The all tab holds the teacher's four orders; row 0 is the unpaid one and row 1 the order
		// in progress with 4 of 20 hours done.
		assertEquals(4, all.getCount());
		assertTrue(row(all, 0).contains("张先生") && row(all, 0).contains("高一物理") && row(all, 0).contains("待支付"));
		assertTrue(row(all, 1).contains("初二数学") && row(all, 1).contains("4.0/20.0小时") && row(all, 1).contains("￥3000.00"));

		String[] tabs = { "待支付", "进行中", "已完成" };
		int[] tabIds = { R.id.tv_payment, R.id.tv_execution, R.id.tv_finish };
		// Each state tab holds one order whose row names that state, and the clicked tab is marked
		// selected.
		for (int i = 0; i < 3; i++) {
			home.findViewById(tabIds[i]).performClick();
			PullToRefreshListView list = orderList(home, i + 1);
			idleUntil(() -> list.getCount() == 1);
			assertTrue(row(list, 0).contains(tabs[i]));
			assertTrue(home.findViewById(tabIds[i]).isSelected());
		}

		// Row 1 is order 201612160001, which is in progress.
		OrderDetailsActivity details = openDetails(home, 1, "201612160001");
		assertEquals("学生：林女士", text(details, R.id.tv_name));
		assertEquals("订单状态：进行中", text(details, R.id.tv_status));
		assertEquals("已完成 4.0/20.0 小时", text(details, R.id.tv_course));
		ViewGroup courses = details.findViewById(R.id.layoutlistview);
		// The order's four lessons; the last one waits for confirming.
		assertEquals(4, courses.getChildCount());
		assertTrue(texts(courses.getChildAt(3)).contains("待确认"));
		// An order in progress offers appeal and planning only.
		assertVisible(details, R.id.btn_appeal, R.id.btn_plan);
		assertGone(details, R.id.btn_cancel, R.id.btn_edit, R.id.btn_comment, R.id.ll_cancel_status);

		// Without CALL_PHONE the phone icon starts ACTION_DIAL; once the permission is granted it
		// calls directly.
		details.findViewById(R.id.iv_tel).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(details).getNextStartedActivity().getAction());
		shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		details.findViewById(R.id.iv_tel).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000101", call.getDataString());
		// The chat screen gets the student's id and name.
		details.findViewById(R.id.iv_message).performClick();
		Intent chat = nextActivity(details, ChatListActivity.class);
		assertEquals("101", chat.getStringExtra("userId"));
		assertEquals("林女士", chat.getStringExtra("userName"));
	}

	@Test
	public void anEmptyListShowsItsStateAndPagesLoadToTheEnd() {
		// A teacher with no orders, so the all tab shows its empty state.
		loginAs("13800000002");
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_order).performClick();
		PullToRefreshListView all = orderList(home, 0);
		View empty = all.getRefreshStatusView();
		idleUntil(() -> texts(empty).contains("暂无订单"));
		assertEquals(View.VISIBLE, empty.getVisibility());

		// Adds 25 copies of the unpaid order for teacher 2, each with its own number and a rising
		// create time.
		for (int i = 1; i <= 25; i++) {
			JsonObject order = State.find("orders", "order_sn", "201612160002").deepCopy();
			order.addProperty("order_sn", String.valueOf(201701010000L + i));
			order.addProperty("teacher_id", "2");
			order.addProperty("create_time", String.valueOf(1483200000 + i));
			State.list("orders").add(order);
		}
		// Tapping the empty view loads again.
		((ViewGroup) empty).getChildAt(1).performClick();
		idleUntil(() -> all.getCount() == 20);
		ListView rows = (ListView) all.getChildAt(0);
		// Scrolling to the end loads the last 5, and after the 25th order no further load is
		// pending.
		rows.smoothScrollToPosition(rows.getCount() - 1);
		idleUntil(() -> all.getCount() == 25);
		assertFalse(all.isLoadingMore());
	}

	@Test
	public void hoursAndPriceOfAnUnpaidOrderChange() {
		// The price is set to 180.5 on the server; the dialog's total of 1805.0 implies 10 hours.
		State.find("orders", "order_sn", "201612160002").addProperty("price", 180.5);
		OrderDetailsActivity details = openDetails(0, "201612160002");
		assertVisible(details, R.id.btn_edit, R.id.btn_cancel);
		// An unpaid order offers editing and cancelling only.
		assertGone(details, R.id.btn_appeal, R.id.btn_plan, R.id.btn_comment);
		details.findViewById(R.id.btn_edit).performClick();
		Dialog dialog = dialog();
		assertEquals("180.5", text(dialog, R.id.edit_price));
		assertEquals("合计：￥1805.0", text(dialog, R.id.tv_amount));
		// Two taps add 2 hours, 12 in all; at 200 per hour the total is 2400.0.
		dialog.findViewById(R.id.iv_add).performClick();
		dialog.findViewById(R.id.iv_add).performClick();
		((EditText) dialog.findViewById(R.id.edit_price)).setText("200");
		assertEquals("合计：￥2400.0", text(dialog, R.id.tv_amount));
		dialog.findViewById(R.id.btn_confirm).performClick();
		// The details show the new total and hourly price, and the server holds both.
		idleUntil(() -> text(details, R.id.tv_amount).equals("￥2400.00"));
		assertEquals("授课方式：学生上门 ￥200.0/小时", text(details, R.id.tv_teach_way));
		JsonObject order = State.find("orders", "order_sn", "201612160002");
		assertEquals(200, State.num(order, "price"), 0);
		assertEquals(12, State.num(order, "all_hour"), 0);
	}

	@Test
	public void cancellingAnOrderNeedsTheReasonsTextAndShowsItCancelled() {
		HomeActivity home = openOrders();
		PullToRefreshListView all = orderList(home, 0);
		OrderDetailsActivity details = openDetails(home, 0, "201612160002");
		CancelOrderActivity cancel = clickOpens(details, details.findViewById(R.id.btn_cancel), CancelOrderActivity.class);
		assertEquals("学生：张先生", text(cancel, R.id.tv_name));
		// Submitting without a reason only shows a toast.
		cancel.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择取消理由", toast());

		// Reason 2 needs typed text: with an empty field the submit is refused and the order stays
		// unpaid.
		pickReason(cancel, 2);
		assertEquals("其他原因", text(cancel, R.id.tv_reason));
		assertEquals(View.VISIBLE, cancel.findViewById(R.id.ll_edit).getVisibility());
		cancel.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请填写取消理由", toast());
		assertEquals("pay", State.str(State.find("orders", "order_sn", "201612160002"), "status"));

		// With the text filled in, the order is cancelled on the server.
		type(cancel, R.id.edit_reason, "学生出国");
		cancel.findViewById(R.id.btn_confirm).performClick();
		idleUntil(cancel::isFinishing);
		assertEquals("订单已取消", toast());
		assertEquals("cancel", State.str(State.find("orders", "order_sn", "201612160002"), "status"));

		// The details reload to show the reason with its text and hide the actions; finishing them
		// and handing the result to Home reloads the list.
		returnResult(details, cancel);
		idleUntil(() -> details.findViewById(R.id.ll_cancel_status).getVisibility() == View.VISIBLE);
		assertEquals("其他原因：学生出国", text(details, R.id.tv_reason));
		assertEquals(View.GONE, details.findViewById(R.id.ll_operation).getVisibility());
		details.finish();
		returnResult(home, details);
		idleUntil(() -> row(all, 0).contains("已取消"));
	}

	@Test
	public void anActionTheOrdersStateNoLongerAllowsIsRefused() {
		OrderDetailsActivity details = openDetails(0, "201612160002");
		CancelOrderActivity cancel = clickOpens(details, details.findViewById(R.id.btn_cancel), CancelOrderActivity.class);
		// Meanwhile the student pays and has the first lesson.
		JsonObject order = State.find("orders", "order_sn", "201612160002");
		// The order is now in progress and has a lesson copied from lesson 5, so the server
		// refuses to cancel it.
		order.addProperty("status", "doing");
		JsonObject lesson = State.find("courses", "course_id", "5").deepCopy();
		lesson.addProperty("course_id", "99");
		lesson.addProperty("order_sn", "201612160002");
		State.list("courses").add(lesson);

		pickReason(cancel, 0);
		cancel.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "订单当前状态不能取消".equals(toast()));
		// The refusal keeps the screen open and leaves the order's state as it is.
		assertFalse(cancel.isFinishing());
		assertEquals("doing", State.str(order, "status"));
	}

	@Test
	public void appealingAnOrderIsKeptAndOfferedOnce() {
		OrderDetailsActivity details = openDetails(1, "201612160001");
		AppealOrderActivity appeal = clickOpens(details, details.findViewById(R.id.btn_appeal), AppealOrderActivity.class);
		// Reason 1 is stored as the feedback's category, 22.
		pickReason(appeal, 1);
		appeal.findViewById(R.id.btn_confirm).performClick();
		idleUntil(appeal::isFinishing);
		assertEquals("提交成功", toast());
		// The appeal is kept as a feedback whose object is the order number.
		JsonObject kept = State.find("feedbacks", "object_id", "201612160001");
		assertEquals("order_appeal", State.str(kept, "type"));
		assertEquals("22", State.str(kept, "category_id"));

		returnResult(details, appeal);
		// After one appeal the button hides, and planning stays.
		idleUntil(() -> details.findViewById(R.id.btn_appeal).getVisibility() == View.GONE);
		assertVisible(details, R.id.btn_plan);
	}

	@Test
	public void ratingTheStudentOfAFinishedOrder() {
		// Row 3, the finished order 201612160003, offers rating and appeal.
		OrderDetailsActivity details = openDetails(3, "201612160003");
		assertVisible(details, R.id.btn_comment, R.id.btn_appeal);
		EvaluateOrderActivity rate = clickOpens(details, details.findViewById(R.id.btn_comment), EvaluateOrderActivity.class);
		// Picking normal deselects good.
		rate.findViewById(R.id.ll_normal).performClick();
		assertFalse(rate.findViewById(R.id.ll_good).isSelected());
		type(rate, R.id.edit_content, "按时上课，作业认真");
		rate.findViewById(R.id.btn_submit).performClick();
		idleUntil(rate::isFinishing);
		assertEquals("评价成功", toast());
		// The server stores the rating as judge 2, along with the text.
		JsonObject order = State.find("orders", "order_sn", "201612160003");
		assertEquals("2", State.str(order, "judge"));
		assertEquals("按时上课，作业认真", State.str(order, "comment"));

		returnResult(details, rate);
		// Once the order is rated, the button hides.
		idleUntil(() -> details.findViewById(R.id.btn_comment).getVisibility() == View.GONE);
	}

}
