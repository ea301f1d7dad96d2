/*
 * Drives the teacher app's lesson screens under Robolectric against the in-process API state in
 * State, and checks both what the screens show and what the state holds afterwards. Each test
 * seeds or edits State directly (addLesson writes a lesson of ORDER), opens a screen through the
 * OrderTestCase helpers, works the date and time wheels through pickStart and pickEnd, and waits
 * with idleUntil for the asynchronous requests to land. Expected times are built with day(), which
 * reads the default time zone, so the zone test puts the default back in a finally block before
 * later tests run.
 */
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
import com.melreza.teacher.widget.DateTimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import apistub.State;
import kankan.wheel.widget.WheelView;

/**
 * Lessons: planning them from an order, moving and cancelling one, and the class schedule's three
 * tabs, against the API replacement. Order 201612160001 has 20 hours, 8 of them planned.
 */
public class CourseTest extends OrderTestCase {

	/**
	 * Every lesson added here and most assertions concern this order; its 20 hours minus the 8
	 * planned leave 12 to plan.
	 */
	private static final String ORDER = "201612160001";

	@Test
	public void plannedLessonsTakeTheOrdersRemainingHours() {
		OrderDetailsActivity details = openDetails(1, ORDER);
		PlanCourseActivity plan = clickOpens(details, details.findViewById(R.id.btn_plan), PlanCourseActivity.class);
		// Two days from today, at 6:00 plus 8 half hours, which is 10:00.
		pickStart(plan, 2, 8);
		assertEquals("10:00", text(plan, R.id.tv_begin_time));
		// Item 0 is half an hour after the start, so item 3 is 2 hours after it and the lesson
		// ends at 12:00.
		pickEnd(plan, 3);
		assertEquals("12:00(2.0小时)", text(plan, R.id.tv_schedule_time));
		plan.findViewById(R.id.ll_repeat).performClick();
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 2, 0);
		assertEquals("每周", text(plan, R.id.tv_repeat));
		assertEquals("6", text(plan, R.id.tv_count));
		// Three taps of the minus button bring 6 lessons down to 3, which uses 6 of the 12 hours.
		for (int i = 0; i < 3; i++) {
			plan.findViewById(R.id.iv_sub).performClick();
		}
		assertEquals("3", text(plan, R.id.tv_count));
		plan.findViewById(R.id.btn_confirm).performClick();
		idleUntil(plan::isFinishing);
		assertEquals("排课成功", toast());

		// Keeps this order's waiting lessons that start after now; the assertion below expects
		// exactly the 3 just planned.
		List<JsonObject> planned = State.where("courses", c -> State.str(c, "order_sn").equals(ORDER) && State.str(c, "status").equals("wait")
				&& State.num(c, "class_start_time") > System.currentTimeMillis() / 1000);
		assertEquals(3, planned.size());
		// The planned lessons are expected a week apart, starting two days ahead at 10:00 and
		// lasting 2 hours each; start advances one week per lesson.
		Calendar start = day(2, 10);
		for (JsonObject lesson : planned) {
			assertEquals(start.getTimeInMillis() / 1000, (long) State.num(lesson, "class_start_time"));
			assertEquals(2, State.num(lesson, "course_hour"), 0);
			start.add(Calendar.WEEK_OF_YEAR, 1);
		}
		// Handing back the plan screen's result makes the details reload their lessons: the 4
		// shown before plus 3 new gives 7 rows, and the last row is waiting.
		returnResult(details, plan);
		ViewGroup courses = details.findViewById(R.id.layoutlistview);
		idleUntil(() -> courses.getChildCount() == 7);
		assertTrue(texts(courses.getChildAt(6)).contains("待上课"));
		// The next plan screen is given the hours left: 12 minus the 6 just planned, which is 6.
		details.findViewById(R.id.btn_plan).performClick();
		assertEquals(6.0, shadowOf(details).getNextStartedActivity().getDoubleExtra("surplusTime", 0), 0);
	}

	@Test
	public void moreHoursThanTheOrderHasLeftAreRefused() {
		OrderDetailsActivity details = openDetails(1, ORDER);
		PlanCourseActivity plan = clickOpens(details, details.findViewById(R.id.btn_plan), PlanCourseActivity.class);
		// One day from today at 8:00, 4 half hours past 6:00.
		pickStart(plan, 1, 4);
		// The end picker offers no more than the 12 hours left.
		pickEnd(plan, 99);
		// 8:00 plus the 12 hours the wheel allows gives 20:00.
		assertEquals("20:00(12.0小时)", text(plan, R.id.tv_schedule_time));
		// The lesson is set back to 2 hours so the repeat count can be checked against the 12
		// hours.
		pickEnd(plan, 3);
		plan.findViewById(R.id.ll_repeat).performClick();
		((ListView) dialog().findViewById(R.id.listview)).performItemClick(null, 1, 0);
		assertEquals("6", text(plan, R.id.tv_count));
		assertFalse(plan.findViewById(R.id.iv_add).isEnabled());

		// Meanwhile 4 more hours are planned elsewhere.
		addLesson("60", 5, 9, 4, "wait");
		// The screen still offers 6 lessons of 2 hours, but the server now has 12 − 4 = 8 hours
		// left, so it refuses and its toast names those 8.
		plan.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "剩余课时不足，还可排 8 小时".equals(toast()));
		// A refused plan keeps the screen open and adds no lesson: the order holds its 4 earlier
		// lessons plus the one added above, 5 in all.
		assertFalse(plan.isFinishing());
		assertEquals(5, State.where("courses", c -> State.str(c, "order_sn").equals(ORDER)).size());
	}

	@Test
	public void aLessonToComeIsMovedFromTheOrdersDetails() {
		// A waiting lesson three days ahead, 15:00 to 17:00, which the details list shows after
		// the order's 4 other lessons, as row 4.
		addLesson("60", 3, 15, 2, "wait");
		OrderDetailsActivity details = openDetails(1, ORDER);
		ViewGroup courses = details.findViewById(R.id.layoutlistview);
		assertTrue(texts(courses.getChildAt(4)).contains("15:00-17:00(2小时)"));
		// Clicking the row opens a dialog whose edit button leads to the edit screen.
		courses.getChildAt(4).performClick();
		EditCourseActivity edit = clickOpens(details, dialog().findViewById(R.id.btn_edit_course), EditCourseActivity.class);
		// The edit screen starts from the lesson's own end time and length.
		assertEquals("17:00(2小时)", text(edit, R.id.tv_schedule_time));
		// Four days ahead at 9:00 (6 half hours past 6:00); item 2 then gives 1.5 hours, ending at
		// 10:30.
		pickStart(edit, 4, 6);
		pickEnd(edit, 2);
		assertEquals("10:30(1.5小时)", text(edit, R.id.tv_schedule_time));
		edit.findViewById(R.id.btn_confirm).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("修改成功", toast());
		// The server's copy of lesson 60 now holds the new start in seconds and the new length.
		JsonObject lesson = State.find("courses", "course_id", "60");
		assertEquals(day(4, 9).getTimeInMillis() / 1000, (long) State.num(lesson, "class_start_time"));
		assertEquals(1.5, State.num(lesson, "course_hour"), 0);

		// Returning the edit result makes the details reload and show the moved times on the same
		// row.
		returnResult(details, edit);
		idleUntil(() -> texts(courses.getChildAt(4)).contains("09:00-10:30(1.5小时)"));
	}

	@Test
	public void lateAtNightTheStartWheelBeginsTomorrowAndKeepsTheDayItShows() {
		// Kept so the finally block can put back the zone that later tests rely on.
		TimeZone zone = TimeZone.getDefault();
		// A zone whose local time is now 23:00, past the day's last slot at 22:30.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Offset in minutes that makes local time 23:00. It takes 23:00 minus the UTC time of day,
		// adds 36 hours so the remainder stays positive, and brings the result into −12 to +12
		// hours. At 10:15 UTC: 1380 − 615 + 2160 = 2925, mod 1440 is 45, minus 720 gives −675, so
		// local time is 10:15 − 11:15 = 23:00 on the previous day.
		int minutes = (23 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 36 * 60) % (24 * 60) - 12 * 60;
		// Calendar.getInstance in day() and the SimpleDateFormat instances below read this
		// default, so expected times are computed in the same zone as now.
		TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "late"));
		try {
			// The same lesson setup as the previous test, three days ahead at 15:00.
			addLesson("60", 3, 15, 2, "wait");
			OrderDetailsActivity details = openDetails(1, ORDER);
			((ViewGroup) details.findViewById(R.id.layoutlistview)).getChildAt(4).performClick();
			EditCourseActivity edit = clickOpens(details, dialog().findViewById(R.id.btn_edit_course), EditCourseActivity.class);
			edit.findViewById(R.id.ll_begin).performClick();
			// Opened from the edit screen, the picker starts on the lesson's own day and time.
			Dialog picker = dialog();
			WheelView dates = picker.findViewById(R.id.wheelview_date);
			// Item 0 is tomorrow, so the lesson's day is item 2.
			assertEquals(2, dates.getCurrentItem());
			// The header shows the lesson's date, weekday and 15:00.
			assertEquals(header(day(3, 15)), text(picker, R.id.tv_time));
			// Date item 0 is tomorrow; time item 2 is 6:00 plus one hour, 7:00.
			dates.setCurrentItem(0);
			((WheelView) picker.findViewById(R.id.wheelview_time)).setCurrentItem(2);
			assertEquals(header(day(1, 7)), text(picker, R.id.tv_time));
			picker.findViewById(R.id.btn_confirm).performClick();
			// End item 1 makes the lesson one hour long.
			pickEnd(edit, 1);
			edit.findViewById(R.id.btn_confirm).performClick();
			idleUntil(edit::isFinishing);
			// The saved start is tomorrow at 7:00 in the late zone, so the chosen wheel day was
			// kept as shown.
			assertEquals(day(1, 7).getTimeInMillis() / 1000, (long) State.num(State.find("courses", "course_id", "60"), "class_start_time"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** What the start picker's header shows for that time. */
	private static String header(Calendar time) {
		// Builds the picker's layout: the date, then a weekday name from the dialog's own table
		// indexed by DAY_OF_WEEK − 1 (Sunday is 1, so index 0), then the time. The formats read
		// the default zone when created, so in the zone test they format in the late zone.
		return new SimpleDateFormat("yyyy年MM月dd日 ", Locale.US).format(time.getTime())
				+ DateTimePickerDialog.WEEK_DAY_NAMES[time.get(Calendar.DAY_OF_WEEK) - 1]
				+ new SimpleDateFormat(" HH:mm", Locale.US).format(time.getTime());
	}

	@Test
	public void aLessonCancelledFromTheScheduleLeavesItEmpty() {
		// One waiting lesson three days ahead; the tab of lessons to come is expected to list just
		// this one.
		addLesson("60", 3, 15, 2, "wait");
		HomeActivity home = openSchedule();
		// Tab 0 of the schedule pager lists lessons to come.
		PullToRefreshListView coming = pageList(home, R.id.viewpager_schedule, 0);
		idleUntil(() -> coming.getCount() == 1);
		// Clicking the row opens the operations dialog, which offers viewing the order and
		// cancelling the lesson.
		clickRow(coming, 0);
		Dialog operations = dialog();
		assertEquals(View.VISIBLE, operations.findViewById(R.id.btn_view_order).getVisibility());
		CancelCourseActivity cancel = clickOpens(home, operations.findViewById(R.id.btn_cancel_course), CancelCourseActivity.class);
		assertEquals("学生：林女士", text(cancel, R.id.tv_name));
		// The cancel screen writes the date and the time with no space between them.
		String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(day(3, 15).getTime());
		assertEquals("开始：" + date + "15:00", text(cancel, R.id.tv_begin_time));
		// Reason 0 is enough to submit; no text is typed.
		pickReason(cancel, 0);
		cancel.findViewById(R.id.btn_confirm).performClick();
		idleUntil(cancel::isFinishing);
		assertEquals("课程已取消", toast());
		// The server marks the lesson cancelled and keeps it in its list.
		assertEquals("cancel", State.str(State.find("courses", "course_id", "60"), "status"));

		// After the result the tab reloads; with its one lesson cancelled it shows the empty
		// state, and that state's invite button opens InviteActivity.
		returnResult(home, cancel);
		View empty = coming.getRefreshStatusView();
		idleUntil(() -> coming.getCount() == 0 && texts(empty).contains("暂无课程"));
		empty.findViewById(R.id.btn_invite).performClick();
		nextActivity(home, InviteActivity.class);
	}

	@Test
	public void scheduleTabsShowLessonsToComeToConfirmAndGiven() {
		// Besides the lesson to come, nine finished lessons 40 to 48 days ago, with ids 70 to 78,
		// fill the tab of given lessons.
		addLesson("60", 3, 15, 2, "wait");
		for (int i = 0; i < 9; i++) {
			addLesson(String.valueOf(70 + i), -40 - i, 9, 1, "finish");
		}
		HomeActivity home = openSchedule();
		PullToRefreshListView coming = pageList(home, R.id.viewpager_schedule, 0);
		idleUntil(() -> coming.getCount() == 1);
		assertTrue(row(coming, 0).contains("林女士") && row(coming, 0).contains("15:00 - 17:00"));
		// A fresh row built by the adapter, so its message and phone buttons can be clicked
		// without laying out the list.
		View row = coming.getListAdapter().getView(0, null, null);
		row.findViewById(R.id.message).performClick();
		// The chat opens for the lesson's student, user 101, as addLesson sets it.
		assertEquals("101", nextActivity(home, ChatListActivity.class).getStringExtra("userId"));
		row.findViewById(R.id.tel).performClick();
		// The phone button starts an intent with the student's tel: URI.
		assertEquals("tel:13900000101", shadowOf(home).getNextStartedActivity().getDataString());

		// A lesson left to wait past its end waits for confirming.
		home.findViewById(R.id.tv_confirm).performClick();
		// Tab 1 lists lessons waiting to be confirmed; two are expected from the seeded data.
		PullToRefreshListView confirm = pageList(home, R.id.viewpager_schedule, 1);
		idleUntil(() -> confirm.getCount() == 2);
		// The first row shows its lesson's date as month and day, formatted in the default zone.
		assertTrue(row(confirm, 0).contains(new SimpleDateFormat("M月d日", Locale.ROOT).format(1482649200000L)));

		home.findViewById(R.id.tv_already).performClick();
		PullToRefreshListView given = pageList(home, R.id.viewpager_schedule, 2);
		// The given tab loads 10 rows first; scrolling to the last row asks for the next page,
		// which brings the total to 12 (the 9 added plus 3 seeded).
		idleUntil(() -> given.getCount() == 10);
		ListView rows = (ListView) given.getChildAt(0);
		rows.smoothScrollToPosition(rows.getCount() - 1);
		idleUntil(() -> given.getCount() == 12 && !given.isLoadingMore());
		// Row 11, the last one, belongs to order 201612160003, and clicking it opens that order's
		// details.
		clickRow(given, 11);
		assertEquals("201612160003", nextActivity(home, OrderDetailsActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void screensNothingOpensLoadTheirTabs() {
		// Each screen is built directly with Robolectric, so it must load its own first tab on
		// setup.
		loginAsTeacher();
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The order list opens on its in-progress tab, which holds one order.
		PullToRefreshListView doing = listOf(orders);
		idleUntil(() -> doing.getCount() == 1);
		assertTrue(row(doing, 0).contains("进行中"));
		orders.findViewById(R.id.tv_payment).performClick();
		PullToRefreshListView pay = listOf(orders);
		idleUntil(() -> pay.getCount() == 1);
		assertTrue(row(pay, 0).contains("待支付"));

		ScheduleListActivity schedule = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		// The schedule list's all tab holds 5 of the teacher's lessons.
		schedule.findViewById(R.id.tv_all).performClick();
		PullToRefreshListView all = listOf(schedule);
		idleUntil(() -> all.getCount() == 5);

		RepeatTypeActivity repeat = Robolectric.buildActivity(RepeatTypeActivity.class).setup().get();
		ListView types = repeat.findViewById(R.id.listview);
		// Row 2 is the weekly type, as in the plan screen's repeat list; choosing it finishes the
		// screen with a RepeatTypeBean whose value is week.
		types.performItemClick(null, 2, 0);
		assertTrue(repeat.isFinishing());
		RepeatTypeBean type = (RepeatTypeBean) shadowOf(repeat).getResultIntent().getSerializableExtra("RepeatTypeBean");
		assertEquals("week", type.getValue());
	}

	private HomeActivity openSchedule() {
		// Logs in, opens Home and switches to its class tab, whose pager the tests then read.
		loginAsTeacher();
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_class).performClick();
		return home;
	}

	/** The list of the tab the activity shows. */
	private PullToRefreshListView listOf(HttpFragmentActivity activity) {
		// The tab's fragment builds its view later, so the list is looked up only once that view
		// exists.
		idleUntil(() -> activity.getCurrentFragment().getView() != null);
		return activity.getCurrentFragment().getView().findViewById(R.id.listview);
	}

	/** Sets the start picker ll_begin opens: days from today, half hours from 6:00. From 22:30 its first day is tomorrow. */
	private void pickStart(Activity screen, int days, int halfHours) {
		Calendar now = Calendar.getInstance();
		// From 22:30 on, today has no slot left, so the wheel's item 0 is tomorrow and every day
		// index moves down by one; at 23:00, days 2 is item 1.
		int first = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 22 * 60 + 30 ? 1 : 0;
		screen.findViewById(R.id.ll_begin).performClick();
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.wheelview_date)).setCurrentItem(days - first);
		((WheelView) picker.findViewById(R.id.wheelview_time)).setCurrentItem(halfHours);
		picker.findViewById(R.id.btn_confirm).performClick();
	}

	/** Sets the end picker ll_end opens: item 0 is half an hour after the start. */
	private void pickEnd(Activity screen, int item) {
		// Item n ends (n + 1) half hours after the start, so item 3 is 2 hours long; the wheel
		// stops at the hours the order has left.
		screen.findViewById(R.id.ll_end).performClick();
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.wheelview_time)).setCurrentItem(item);
		picker.findViewById(R.id.btn_confirm).performClick();
	}

	/** Today plus days at the hour, local time. */
	private static Calendar day(int days, int hour) {
		// Starts from now in the default zone. Days may be negative for past lessons, and the
		// clock fields are zeroed so that results compare exactly with the server's
		// second-precision times.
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
		// Seconds since the epoch, the unit the server's class_start_time holds.
		long start = day(days, hour).getTimeInMillis() / 1000;
		JsonObject lesson = new JsonObject();
		lesson.addProperty("course_id", id);
		lesson.addProperty("order_sn", ORDER);
		lesson.addProperty("teacher_id", "1");
		// Teacher 1 and student 101 match the ids the screens pass on, such as the chat's userId.
		lesson.addProperty("user_id", "101");
		lesson.addProperty("course_hour", hours);
		lesson.addProperty("status", status);
		lesson.addProperty("class_start_time", String.valueOf(start));
		// Times are stored as strings; the end adds the hours in seconds, so 2 hours gives start +
		// 7200.
		lesson.addProperty("class_end_time", String.valueOf(start + (long) (hours * 3600)));
		// Written straight into the server's state, so the next request the app makes sees the
		// lesson.
		State.list("courses").add(lesson);
	}

}
