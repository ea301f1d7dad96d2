package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.basis.win.HttpFragmentActivity;
import com.google.gson.JsonObject;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.order.OrderListActivity;
import com.melreza.teacher.order.course.RepeatTypeActivity;
import com.melreza.teacher.order.course.RepeatTypeBean;
import com.melreza.teacher.order.course.cancel.CancelCourseActivity;
import com.melreza.teacher.order.course.edit.EditCourseActivity;
import com.melreza.teacher.order.course.plan.PlanCourseActivity;
import com.melreza.teacher.order.details.OrderDetailsActivity;
import com.melreza.teacher.schedule.ScheduleListActivity;
import com.melreza.teacher.user.invite.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import apistub.State;
import kankan.wheel.widget.WheelView;

/**
 * Lessons: planning them from an order, moving and cancelling one, and the class schedule's three
 * tabs, against the API replacement. Order 201612160001 has 20 hours, 8 of them planned.
 */
public class CourseTest extends OrderTestCase {

	private static final String ORDER = "201612160001";

	@Test
	public void plannedLessonsTakeTheOrdersRemainingHours() {
		OrderDetailsActivity details = openDetails(1, ORDER);
		PlanCourseActivity plan = clickOpens(details, details.findViewById(R.id.btn_plan), PlanCourseActivity.class);
		pickStart(plan, 2, 8);
		assertEquals("10:00", text(plan, R.id.tv_begin_time));
		pickEnd(plan, 3);
		assertEquals("12:00(2.0小时)", text(plan, R.id.tv_schedule_time));
		plan.findViewById(R.id.ll_repeat).performClick();
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 2, 0);
		assertEquals("每周", text(plan, R.id.tv_repeat));
		assertEquals("6", text(plan, R.id.tv_count));
		for (int i = 0; i < 3; i++) {
			plan.findViewById(R.id.iv_sub).performClick();
		}
		assertEquals("3", text(plan, R.id.tv_count));
		plan.findViewById(R.id.btn_confirm).performClick();
		idleUntil(plan::isFinishing);
		assertEquals("排课成功", toast());

		List<JsonObject> planned = State.where("courses", c -> State.str(c, "order_sn").equals(ORDER) && State.str(c, "status").equals("wait")
				&& State.num(c, "class_start_time") > System.currentTimeMillis() / 1000);
		assertEquals(3, planned.size());
		Calendar start = day(2, 10);
		for (JsonObject lesson : planned) {
			assertEquals(start.getTimeInMillis() / 1000, (long) State.num(lesson, "class_start_time"));
			assertEquals(2, State.num(lesson, "course_hour"), 0);
			start.add(Calendar.WEEK_OF_YEAR, 1);
		}
		returnResult(details, plan);
		ViewGroup courses = details.findViewById(R.id.layoutlistview);
		idleUntil(() -> courses.getChildCount() == 7);
		assertTrue(texts(courses.getChildAt(6)).contains("待上课"));
		details.findViewById(R.id.btn_plan).performClick();
		assertEquals(6.0, shadowOf(details).getNextStartedActivity().getDoubleExtra("surplusTime", 0), 0);
	}

	@Test
	public void moreHoursThanTheOrderHasLeftAreRefused() {
		OrderDetailsActivity details = openDetails(1, ORDER);
		PlanCourseActivity plan = clickOpens(details, details.findViewById(R.id.btn_plan), PlanCourseActivity.class);
		pickStart(plan, 1, 4);
		// The end picker offers no more than the 12 hours left.
		pickEnd(plan, 99);
		assertEquals("20:00(12.0小时)", text(plan, R.id.tv_schedule_time));
		pickEnd(plan, 3);
		plan.findViewById(R.id.ll_repeat).performClick();
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 1, 0);
		assertEquals("6", text(plan, R.id.tv_count));
		assertFalse(plan.findViewById(R.id.iv_add).isEnabled());

		// Meanwhile 4 more hours are planned elsewhere.
		addLesson("60", 5, 9, 4, "wait");
		plan.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "剩余课时不足，还可排 8 小时".equals(toast()));
		assertFalse(plan.isFinishing());
		assertEquals(5, State.where("courses", c -> State.str(c, "order_sn").equals(ORDER)).size());
	}

	@Test
	public void aLessonToComeIsMovedFromTheOrdersDetails() {
		addLesson("60", 3, 15, 2, "wait");
		OrderDetailsActivity details = openDetails(1, ORDER);
		ViewGroup courses = details.findViewById(R.id.layoutlistview);
		assertTrue(texts(courses.getChildAt(4)).contains("15:00-17:00(2小时)"));
		courses.getChildAt(4).performClick();
		EditCourseActivity edit = clickOpens(details, dialog().findViewById(R.id.btn_edit_course), EditCourseActivity.class);
		assertEquals("17:00(2小时)", text(edit, R.id.tv_schedule_time));
		pickStart(edit, 4, 6);
		pickEnd(edit, 2);
		assertEquals("10:30(1.5小时)", text(edit, R.id.tv_schedule_time));
		edit.findViewById(R.id.btn_confirm).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("修改成功", toast());
		JsonObject lesson = State.find("courses", "course_id", "60");
		assertEquals(day(4, 9).getTimeInMillis() / 1000, (long) State.num(lesson, "class_start_time"));
		assertEquals(1.5, State.num(lesson, "course_hour"), 0);

		returnResult(details, edit);
		idleUntil(() -> texts(courses.getChildAt(4)).contains("09:00-10:30(1.5小时)"));
	}

	@Test
	public void aLessonCancelledFromTheScheduleLeavesItEmpty() {
		addLesson("60", 3, 15, 2, "wait");
		HomeActivity home = openSchedule();
		PullToRefreshListView coming = pageList(home, R.id.viewpager_schedule, 0);
		idleUntil(() -> coming.getCount() == 1);
		clickRow(coming, 0);
		Dialog operations = dialog();
		assertEquals(View.VISIBLE, operations.findViewById(R.id.btn_view_order).getVisibility());
		CancelCourseActivity cancel = clickOpens(home, operations.findViewById(R.id.btn_cancel_course), CancelCourseActivity.class);
		assertEquals("学生：林女士", text(cancel, R.id.tv_name));
		String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(day(3, 15).getTime());
		assertEquals("开始：" + date + "15:00", text(cancel, R.id.tv_begin_time));
		pickReason(cancel, 0);
		cancel.findViewById(R.id.btn_confirm).performClick();
		idleUntil(cancel::isFinishing);
		assertEquals("课程已取消", toast());
		assertEquals("cancel", State.str(State.find("courses", "course_id", "60"), "status"));

		returnResult(home, cancel);
		View empty = coming.getRefreshStatusView();
		idleUntil(() -> coming.getCount() == 0 && texts(empty).contains("暂无课程"));
		empty.findViewById(R.id.btn_invite).performClick();
		nextActivity(home, InviteActivity.class);
	}

	@Test
	public void scheduleTabsShowLessonsToComeToConfirmAndGiven() {
		addLesson("60", 3, 15, 2, "wait");
		for (int i = 0; i < 9; i++) {
			addLesson(String.valueOf(70 + i), -40 - i, 9, 1, "finish");
		}
		HomeActivity home = openSchedule();
		PullToRefreshListView coming = pageList(home, R.id.viewpager_schedule, 0);
		idleUntil(() -> coming.getCount() == 1);
		assertTrue(row(coming, 0).contains("林女士") && row(coming, 0).contains("15:00 - 17:00"));
		View row = coming.getListAdapter().getView(0, null, null);
		row.findViewById(R.id.message).performClick();
		assertEquals("101", nextActivity(home, ChatListActivity.class).getStringExtra("userId"));
		row.findViewById(R.id.tel).performClick();
		assertEquals("tel:13900000101", shadowOf(home).getNextStartedActivity().getDataString());

		// A lesson left to wait past its end waits for confirming.
		home.findViewById(R.id.tv_confirm).performClick();
		PullToRefreshListView confirm = pageList(home, R.id.viewpager_schedule, 1);
		idleUntil(() -> confirm.getCount() == 2);
		assertTrue(row(confirm, 0).contains(new SimpleDateFormat("M月d日", Locale.ROOT).format(1482649200000L)));

		home.findViewById(R.id.tv_already).performClick();
		PullToRefreshListView given = pageList(home, R.id.viewpager_schedule, 2);
		idleUntil(() -> given.getCount() == 10);
		ListView rows = (ListView) given.getChildAt(0);
		rows.smoothScrollToPosition(rows.getCount() - 1);
		idleUntil(() -> given.getCount() == 12 && !given.isLoadingMore());
		clickRow(given, 11);
		assertEquals("201612160003", nextActivity(home, OrderDetailsActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void screensNothingOpensLoadTheirTabs() {
		loginAsTeacher();
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		PullToRefreshListView doing = listOf(orders);
		idleUntil(() -> doing.getCount() == 1);
		assertTrue(row(doing, 0).contains("进行中"));
		orders.findViewById(R.id.tv_payment).performClick();
		PullToRefreshListView pay = listOf(orders);
		idleUntil(() -> pay.getCount() == 1);
		assertTrue(row(pay, 0).contains("待支付"));

		ScheduleListActivity schedule = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		schedule.findViewById(R.id.tv_all).performClick();
		PullToRefreshListView all = listOf(schedule);
		idleUntil(() -> all.getCount() == 5);

		RepeatTypeActivity repeat = Robolectric.buildActivity(RepeatTypeActivity.class).setup().get();
		ListView types = repeat.findViewById(R.id.listview);
		types.performItemClick(null, 2, 0);
		assertTrue(repeat.isFinishing());
		RepeatTypeBean type = (RepeatTypeBean) shadowOf(repeat).getResultIntent().getSerializableExtra("RepeatTypeBean");
		assertEquals("week", type.getValue());
	}

	private HomeActivity openSchedule() {
		loginAsTeacher();
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_class).performClick();
		return home;
	}

	/** The list of the tab the activity shows. */
	private PullToRefreshListView listOf(HttpFragmentActivity activity) {
		idleUntil(() -> activity.getCurrentFragment().getView() != null);
		return activity.getCurrentFragment().getView().findViewById(R.id.listview);
	}

	/** Sets the start picker ll_begin opens: days from today, half hours from 6:00. */
	private void pickStart(Activity screen, int days, int halfHours) {
		screen.findViewById(R.id.ll_begin).performClick();
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.wheelview_date)).setCurrentItem(days);
		((WheelView) picker.findViewById(R.id.wheelview_time)).setCurrentItem(halfHours);
		picker.findViewById(R.id.btn_confirm).performClick();
	}

	/** Sets the end picker ll_end opens: item 0 is half an hour after the start. */
	private void pickEnd(Activity screen, int item) {
		screen.findViewById(R.id.ll_end).performClick();
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.wheelview_time)).setCurrentItem(item);
		picker.findViewById(R.id.btn_confirm).performClick();
	}

	/** Today plus days at the hour, local time. */
	private static Calendar day(int days, int hour) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/** Adds a lesson of ORDER to the server. */
	private static void addLesson(String id, int days, int hour, double hours, String status) {
		long start = day(days, hour).getTimeInMillis() / 1000;
		JsonObject lesson = new JsonObject();
		lesson.addProperty("course_id", id);
		lesson.addProperty("order_sn", ORDER);
		lesson.addProperty("teacher_id", "1");
		lesson.addProperty("user_id", "101");
		lesson.addProperty("course_hour", hours);
		lesson.addProperty("status", status);
		lesson.addProperty("class_start_time", String.valueOf(start));
		lesson.addProperty("class_end_time", String.valueOf(start + (long) (hours * 3600)));
		State.list("courses").add(lesson);
	}

}
