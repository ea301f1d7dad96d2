/*
 * Covers past teaching experience and achievements from the user settings: listing, adding,
 * editing and deleting them. Adding opens an edit screen from the list's add row, and editing
 * opens it from a clicked row. Dates are set through DatePickerDialog wheels by item index, and
 * results are read back from the server record. Every edit screen's result is returned to its
 * list, which then shows the new row count; deletes go through a long press and a ConfirmDialog.
 */
package com.melreza.teacher.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.user.ProfileTestCase;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.setting.achievement.AchievementListActivity;
import com.melreza.teacher.user.setting.achievement.EditAchievementActivity;
import com.melreza.teacher.user.setting.past.EditPastActivity;
import com.melreza.teacher.user.setting.past.PastListActivity;
import com.melreza.teacher.widget.ConfirmDialog;
import com.melreza.teacher.widget.DatePickerDialog;

import org.junit.Test;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/** Past experience and achievements, listed, added, edited, deleted. */
public class ExperienceTest extends ProfileTestCase {

	/**
	 * The year wheel's first item is fifty years before this year, so a year's item is the year
	 * minus (THIS_YEAR - 50); with THIS_YEAR 2025, 2018 is item 43.
	 */
	private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@Test
	public void pastIsAddedWithYearMonthDatesEditedAndDeleted() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		PastListActivity list = clickOpens(setting, setting.findViewById(R.id.ll_past), PastListActivity.class);
		ListView rows = rows(list);
		idleUntil(() -> list.findViewById(R.id.ll_add).isShown());
		// The seeded account has one past entry, so the new one becomes row and index 1.
		assertEquals(1, rowCount(rows));
		show(list);

		EditPastActivity add = clickOpens(list, list.findViewById(R.id.ll_add), EditPastActivity.class);
		assertEquals(add.getString(R.string.add_past), text(add, R.id.tv_topbar_title));
		String tip = text(add, R.id.tv_tip);
		assertTrue(tip.startsWith("填写真实的教学经历"));
		// Month items start at zero, so item 2 is March.
		pickDate(add, R.id.ll_start_date, 2018 - (THIS_YEAR - 50), 2);
		assertEquals("2018年03月", text(add, R.id.tv_start_date));
		assertEquals("至今", text(add, R.id.tv_end_date));
		// The asserted 2020年06月 means the end picker's year item 2 counts from the 2018 start and
		// month item 5 is June once the year is past the start.
		pickDate(add, R.id.ll_end_date, 2, 5);
		assertEquals("2020年06月", text(add, R.id.tv_end_date));
		type(add, R.id.edit_content, "在培训机构教初三数学");
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(add::isFinishing);
		returnResult(list, add);
		idleUntil(() -> rowCount(rows) == 2);
		JsonObject past = (JsonObject) pastList().get(1);
		// The server keeps the dates in the same year-month text the screen shows.
		assertEquals("2018年03月", past.get("start_date").getAsString());
		assertEquals("2020年06月", past.get("end_date").getAsString());

		// editing opens with the stored dates and the list's tip
		clickRow(rows, 1);
		EditPastActivity edit = start(EditPastActivity.class, nextActivity(list));
		assertEquals(tip, text(edit, R.id.tv_tip));
		assertEquals("2018年03月", text(edit, R.id.tv_start_date));
		type(edit, R.id.edit_content, "在培训机构教初三数学和物理");
		edit.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(edit::isFinishing);
		// Changing only the content leaves the stored end date as it was.
		assertEquals("在培训机构教初三数学和物理", ((JsonObject) pastList().get(1)).get("content").getAsString());
		assertEquals("2020年06月", ((JsonObject) pastList().get(1)).get("end_date").getAsString());

		longClickRow(rows, 0);
		Dialog confirm = dialog();
		assertTrue(confirm instanceof ConfirmDialog);
		confirm.findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> pastList().size() == 1 && rowCount(rows) == 1);
		// The remaining id "2" shows the seeded entry was deleted and the added one kept.
		assertEquals("2", ((JsonObject) pastList().get(0)).get("id").getAsString());
		list.finish();
		// The settings row only updates its count after the list's result comes back.
		returnResult(setting, list);
		assertEquals("已有1个", text(setting, R.id.tv_past));
	}

	@Test
	public void theEndDateNeedsAStartAndCannotComeBeforeIt() {
		PastListActivity list = openPastList();
		list.findViewById(R.id.ll_add).performClick();
		EditPastActivity add = start(EditPastActivity.class, nextActivity(list));
		// The end date is refused until a start is chosen, with an immediate toast.
		add.findViewById(R.id.ll_end_date).performClick();
		assertEquals("请先选择开始时间", toast());

		pickDate(add, R.id.ll_start_date, 2018 - (THIS_YEAR - 50), 2);
		// the end picker starts at the start month: its first year and month are 2018 and March
		pickDate(add, R.id.ll_end_date, 0, 0);
		assertEquals("2018年03月", text(add, R.id.tv_end_date));
		add.findViewById(R.id.iv_topbar_right).performClick();
		// Content is checked after the dates, so valid dates alone do not submit.
		assertEquals("请输入内容", toast());

		// a new start resets the end to "up to now"
		pickDate(add, R.id.ll_start_date, 2019 - (THIS_YEAR - 50), 0);
		assertEquals("至今", text(add, R.id.tv_end_date));
		type(add, R.id.edit_content, "家教");
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(add::isFinishing);
		// An end of "up to now" is stored as an empty string under end_time.
		assertEquals("", ((JsonObject) pastList().get(1)).get("end_time").getAsString());
	}

	@Test
	public void achievementsAreAddedEditedWithTheTipAndDeleted() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		AchievementListActivity list = clickOpens(setting, setting.findViewById(R.id.ll_achievements), AchievementListActivity.class);
		ListView rows = rows(list);
		idleUntil(() -> list.findViewById(R.id.ll_add).isShown());

		EditAchievementActivity add = clickOpens(list, list.findViewById(R.id.ll_add), EditAchievementActivity.class);
		String tip = text(add, R.id.tv_tip);
		assertTrue(tip.startsWith("填写您的教学成果"));
		type(add, R.id.edit_title, "指导学生获数学竞赛一等奖");
		add.findViewById(R.id.iv_topbar_right).performClick();
		// A title alone is not enough; the date is checked next.
		assertEquals("请选择日期", toast());
		pickDate(add, R.id.ll_date, 2021 - (THIS_YEAR - 50), 10);
		assertEquals("2021年11月", text(add, R.id.tv_date));
		type(add, R.id.edit_content, "市级初中数学竞赛");
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(add::isFinishing);
		returnResult(list, add);
		idleUntil(() -> rowCount(rows) == 2);

		clickRow(rows, 1);
		EditAchievementActivity edit = start(EditAchievementActivity.class, nextActivity(list));
		assertEquals(edit.getString(R.string.edit_achievements), text(edit, R.id.tv_topbar_title));
		assertEquals(tip, text(edit, R.id.tv_tip));
		assertEquals("2021年11月", text(edit, R.id.tv_date));
		type(edit, R.id.edit_title, "指导学生获市数学竞赛一等奖");
		edit.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(edit::isFinishing);
		// The record keeps the achievement's year and month as separate text fields.
		JsonObject changed = (JsonObject) record("1").getAsJsonArray("achievement_list").get(1);
		assertEquals("指导学生获市数学竞赛一等奖", changed.get("title").getAsString());
		assertEquals("2021", changed.get("year").getAsString());
		assertEquals("11", changed.get("month").getAsString());

		longClickRow(rows, 0);
		dialog().findViewById(R.id.btn_confirm).performClick();
		// the server shortens the list, then its count
		idleUntil(() -> record("1").getAsJsonArray("achievement_list").size() == 1
				&& info("1").get("results_count").getAsInt() == 1);

		// the own page shows what is left
		TeacherDetailsActivity page = openFromMe(R.id.ll_index, TeacherDetailsActivity.class);
		ViewGroup shown = page.findViewById(R.id.layoutlistview_achievements);
		// The own page builds one child view per achievement, so a count of one shows the delete
		// reached it.
		idleUntil(() -> shown.getChildCount() == 1);
		assertEquals("指导学生获市数学竞赛一等奖", text(shown.getChildAt(0), R.id.title));
		assertEquals("2021年11月", text(shown.getChildAt(0), R.id.date));
	}

	private PastListActivity openPastList() {
		UserSettingActivity setting = openFromMe(R.id.ll_user_setting, UserSettingActivity.class);
		PastListActivity list = clickOpens(setting, setting.findViewById(R.id.ll_past), PastListActivity.class);
		// Waits for the add row, so the caller can click it at once.
		idleUntil(() -> list.findViewById(R.id.ll_add).isShown());
		return list;
	}

	/** Opens the row's DatePickerDialog, turns its year and month wheels to those items, confirms. */
	private void pickDate(android.app.Activity activity, int rowId, int yearItem, int monthItem) {
		activity.findViewById(rowId).performClick();
		Dialog picker = dialog();
		// Checks the picker is showing first, so a row that opens nothing fails here rather than
		// at the wheel lookup.
		assertTrue(picker instanceof DatePickerDialog && picker.isShowing());
		((WheelView) picker.findViewById(R.id.wheelview_year)).setCurrentItem(yearItem);
		((WheelView) picker.findViewById(R.id.wheelview_month)).setCurrentItem(monthItem);
		picker.findViewById(R.id.btn_confirm).performClick();
	}

	private static JsonArray pastList() {
		// Reads record "1" again on each call, so polling after a delete sees the server's current
		// list.
		return record("1").getAsJsonArray("past_list");
	}

}
