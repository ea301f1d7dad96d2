/*
 * Drives the me-centre's teaching settings through their screens and checks both what each screen
 * shows and what the apistub.State record of teacher id 1 holds after a save. Each test opens
 * HomeActivity with openMe, follows a row into a settings screen with clickOpens, and waits with
 * idleUntil because lists and saves complete asynchronously. Results of child screens reach their
 * parent only through returnResult, so a parent's reload is awaited after each one. Several tests
 * finish on the own page through ownPage, so what was saved can be seen as rendered. The seeded
 * teacher starts with two subjects and the area ids 350203 and 350206, which the counts and
 * assertions below rely on.
 */
package com.melreza.teacher.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.SubjectTypeListBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.user.area.TeachAreaActivity;
import com.melreza.teacher.user.city.CityListActivity;
import com.melreza.teacher.user.city.CityListAdapter;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.subject.SubjectListActivity;
import com.melreza.teacher.user.subject.edit.EditSubjectActivity;
import com.melreza.teacher.user.time.TimeActivity;
import com.melreza.teacher.widget.IndexScrollBar;
import com.melreza.teacher.widget.ScheduleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apistub.State;

/**
 * The teaching settings of the me-centre: subjects and prices, weekly times, teaching areas and
 * the city list, against the API replacement (the teacher's record in users.json), and the own
 * page showing what was saved.
 */
public class TeachingSettingsTest extends AppTestCase {

	@Test
	public void addEditAndDeleteASubject() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		SubjectListActivity list = clickOpens(home, R.id.ll_instruction, SubjectListActivity.class);
		PullToRefreshListView subjects = list.findViewById(R.id.listview);
		ListView rows = (ListView) subjects.getChildAt(0);
		// The subjects load asynchronously, and two is the seeded count, so reaching it marks the
		// arrival of the list.
		idleUntil(() -> subjects.getCount() == 2);
		assertEquals("最多可设置3个授课科目，长按科目可删除。", text(list, R.id.tv_tip));
		// The add row shows only while fewer than three subjects are set; once a third is saved it
		// turns GONE.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_add).getVisibility());

		EditSubjectActivity add = clickOpens(list, R.id.ll_add, EditSubjectActivity.class);
		assertEquals("添加科目", text(add, R.id.tv_topbar_title));
		// The tip names the 9999 price cap, which the price field itself enforces in the next
		// test.
		assertTrue(text(add, R.id.tv_tip).contains("9999"));
		// Positions 2, 2 and 1 in the picker's three columns give the subject checked next, its
		// three parts joined with " / ".
		pickSubject(add, 2, 2, 1);
		assertEquals("高中 / 英语 / 高二", text(add, R.id.tv_subject));
		show(add);
		// The teacher price is left empty, so only two ways are saved: the student price becomes
		// mode 1, as the edit below confirms, and the address price mode 3, giving ["1","3"].
		type(add, R.id.edit_student_price, "180");
		type(add, R.id.edit_address_price, "200");
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(add::isFinishing);
		assertEquals("保存成功", toast());
		// The list reloads only after the finished add screen's result is handed back to it.
		returnResult(list, add);
		idleUntil(() -> subjects.getCount() == 3);
		assertEquals(View.GONE, list.findViewById(R.id.ll_add).getVisibility());
		show(list);
		// A new subject is appended to subject_list, so index 2 is the one just added.
		JsonObject added = teacher().getAsJsonArray("subject_list").get(2).getAsJsonObject();
		assertEquals("高中 / 英语 / 高二", State.str(added, "subject_name"));
		assertEquals("[\"1\",\"3\"]", modes(added));

		// An item opens the edit screen with its prices and the tip; a new price is saved.
		rows.performItemClick(null, 1, 0);
		// The item click only records the intent, so the edit screen is started from it here; list
		// position 1 is subject_list index 0, the seeded maths subject.
		EditSubjectActivity edit = start(EditSubjectActivity.class, nextActivity(list));
		assertEquals("编辑科目", text(edit, R.id.tv_topbar_title));
		assertEquals("初中 / 数学 / 初二", text(edit, R.id.tv_subject));
		assertEquals("120", text(edit, R.id.edit_teacher_price));
		assertTrue(text(edit, R.id.tv_tip).contains("9999"));
		// Clearing the teacher price drops that way, so the edited subject keeps only mode 1,
		// priced 155.
		type(edit, R.id.edit_teacher_price, "");
		type(edit, R.id.edit_student_price, "155");
		edit.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(edit::isFinishing);
		returnResult(list, edit);
		JsonObject edited = teacher().getAsJsonArray("subject_list").get(0).getAsJsonObject();
		assertEquals("20202", State.str(edited, "subject_id"));
		assertEquals("[\"1\"]", modes(edited));
		assertEquals("155", State.str(edited.getAsJsonArray("way_list").get(0).getAsJsonObject(), "price"));

		// A long press asks, and the confirmed delete leaves two subjects.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
		// Confirming the dialog sends the delete; the wait below needs both the toast and the
		// reloaded list.
		dialog().findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "删除成功".equals(toast()) && subjects.getCount() == 2);
		// Long-press position 2 is the second seeded subject, so the server keeps the edited one
		// and the added one.
		assertEquals(2, teacher().getAsJsonArray("subject_list").size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_add).getVisibility());

		// The own page shows the subjects and prices now held.
		TeacherDetailsActivity page = ownPage(home);
		// Names are joined with "、", and the cost range spans the lowest to the highest price
		// left: 155 from the edited subject to 200 from the added subject's address price.
		assertEquals("初中 / 数学 / 初二、高中 / 英语 / 高二", text(page, R.id.tv_subject));
		assertEquals("课时费用:155~200元/小时", text(page, R.id.tv_teach_cost));
	}

	@Test
	public void subjectPricesAreCappedAndTheServerRefusesRepeatsAndTheLimit() {
		SubjectListActivity list = clickOpens(openMe(TEACHER_MOBILE), R.id.ll_instruction, SubjectListActivity.class);
		idleUntil(() -> ((PullToRefreshListView) list.findViewById(R.id.listview)).getCount() == 2);
		EditSubjectActivity add = clickOpens(list, R.id.ll_add, EditSubjectActivity.class);

		// Saving with no subject picked is refused on the screen itself, so the toast is there
		// without waiting.
		add.findViewById(R.id.iv_topbar_right).performClick();
		assertEquals("请选择科目", toast());
		EditText price = add.findViewById(R.id.edit_teacher_price);
		// The field caps its value, so typing 12000 leaves 9999.
		price.setText("12000");
		assertEquals("9999", price.getText().toString());

		// Leaving with changes asks; "不保存" leaves.
		add.onBackPressed();
		Dialog ask = dialog();
		assertEquals("是否保存修改?", text(ask, R.id.tv_content));
		// btn_cancel is the don't-save choice here, and it finishes the screen without a request.
		ask.findViewById(R.id.btn_cancel).performClick();
		assertTrue(add.isFinishing());

		// A subject already taught is refused.
		add = clickOpens(list, R.id.ll_add, EditSubjectActivity.class);
		// Positions 1, 1 and 2 pick a subject the teacher already has; the server refuses it, so
		// the toast is awaited and the screen stays open.
		pickSubject(add, 1, 1, 2);
		type(add, R.id.edit_teacher_price, "99");
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "该科目已设置，请勿重复添加".equals(toast()));
		assertFalse(add.isFinishing());

		// So is one more than the limit, here after another subject arrived meanwhile.
		JsonObject third = new JsonObject();
		// Writing a third subject straight into State makes the server hold three while the open
		// screen still counts two, so only the server can refuse the next save.
		third.addProperty("subject_id", "30101");
		third.add("way_list", new JsonArray());
		teacher().getAsJsonArray("subject_list").add(third);
		// Positions 0, 0 and 0 pick a subject not yet held, so the limit is the only reason left
		// to refuse it.
		pickSubject(add, 0, 0, 0);
		add.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(() -> "最多只能设置3个授课科目".equals(toast()));
		assertEquals(3, teacher().getAsJsonArray("subject_list").size());
	}

	@Test
	public void setWeeklyTeachingTimes() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		TimeActivity time = clickOpens(home, R.id.ll_schedule, TimeActivity.class);
		ScheduleView schedule = time.findViewById(R.id.scheduleview);
		time.findViewById(R.id.iv_topbar_right).performClick();
		assertEquals("请设置授课时间", toast());

		// The slot ids read as week then time: 53 is week 5, slot 3 and 11 is week 1, slot 1, as
		// time_list shows; 72 clicked twice toggles on and off again.
		time.findViewById(R.id.iv_class_53).performClick();
		time.findViewById(R.id.iv_class_11).performClick();
		time.findViewById(R.id.iv_class_72).performClick();
		time.findViewById(R.id.iv_class_72).performClick();
		// getTime lists the set slots in ascending order, not click order: 53 was clicked first
		// but comes second.
		assertEquals("11,53", schedule.getTime());
		show(time);
		// Leaving with edits asks; confirming saves and then finishes the screen.
		time.onBackPressed();
		dialog().findViewById(R.id.btn_confirm).performClick();
		idleUntil(time::isFinishing);
		assertEquals("保存成功", toast());
		assertEquals("[{\"week\":1,\"time\":1},{\"week\":5,\"time\":3}]", teacher().get("time_list").toString());

		// The next read shows the same slots.
		TimeActivity again = clickOpens(home, R.id.ll_schedule, TimeActivity.class);
		ScheduleView shown = again.findViewById(R.id.scheduleview);
		idleUntil(() -> shown.getTime().equals("11,53"));
		// Slots loaded from the server don't count as edits, so leaving now would not ask.
		assertFalse(shown.isEdited());

		// The own page shows them read-only.
		ScheduleView page = ownPage(home).findViewById(R.id.scheduleview);
		assertEquals("11,53", page.getTime());
		// The own page's schedule ignores clicks, so slot 21 is not added.
		page.findViewById(R.id.iv_class_21).performClick();
		assertEquals("11,53", page.getTime());
	}

	@Test
	public void setTeachingAreasInAnotherCity() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		TeachAreaActivity area = clickOpens(home, R.id.ll_area, TeachAreaActivity.class);
		ListView areas = area.findViewById(R.id.listview);
		// Ticks on rows 0 and 2, but not on row 1, reflect the two seeded area ids once at least
		// three rows are drawn.
		idleUntil(() -> areas.getAdapter() != null && areas.getChildCount() >= 3);
		assertEquals("厦门", text(area, R.id.tv_city));
		assertEquals(View.VISIBLE, areas.getChildAt(0).findViewById(R.id.tick).getVisibility());
		assertEquals(View.INVISIBLE, areas.getChildAt(1).findViewById(R.id.tick).getVisibility());
		assertEquals(View.VISIBLE, areas.getChildAt(2).findViewById(R.id.tick).getVisibility());

		CityListActivity cities = clickOpens(area, R.id.ll_city, CityListActivity.class);
		ListView cityList = cities.findViewById(R.id.listview);
		idleUntil(() -> cityList.getAdapter() != null);
		// The search matches on pinyin, so "hangz" leaves one city.
		search(cities, "hangz");
		assertEquals(1, cityList.getAdapter().getCount());
		cityList.performItemClick(null, 0, 0);
		// Picking a city finishes the list at once; the area screen then loads the new city's four
		// areas from the handed-back result.
		assertTrue(cities.isFinishing());
		returnResult(area, cities);

		idleUntil(() -> areas.getAdapter().getCount() == 4 && areas.getChildCount() == 4);
		assertEquals("杭州", text(area, R.id.tv_city));
		// ll_all ticks every area and shows iv_all; unticking any one row hides iv_all again.
		area.findViewById(R.id.ll_all).performClick();
		assertEquals(View.VISIBLE, area.findViewById(R.id.iv_all).getVisibility());
		areas.getChildAt(1).findViewById(R.id.content).performClick();
		assertEquals(View.INVISIBLE, area.findViewById(R.id.iv_all).getVisibility());
		show(area);
		area.findViewById(R.id.iv_topbar_right).performClick();
		idleUntil(area::isFinishing);
		assertEquals("保存成功", toast());
		// The save sends the ticked ids joined by commas: three of the four areas, all but row 1.
		assertEquals("330102,330106,330108", State.str(teacher(), "area_ids"));

		TeachAreaActivity again = clickOpens(home, R.id.ll_area, TeachAreaActivity.class);
		ListView shown = again.findViewById(R.id.listview);
		// Reopened, the screen takes the city from the saved record and ticks rows from the saved
		// area_ids.
		idleUntil(() -> shown.getAdapter() != null && shown.getChildCount() == 4);
		assertEquals("杭州", text(again, R.id.tv_city));
		assertEquals(View.INVISIBLE, shown.getChildAt(1).findViewById(R.id.tick).getVisibility());
		assertEquals(View.VISIBLE, shown.getChildAt(3).findViewById(R.id.tick).getVisibility());
		// The own page joins the area names with "、".
		assertEquals("上城区、西湖区、滨江区", text(ownPage(home), R.id.tv_teach_area));
	}

	@Test
	public void areaRulesLeavingUntickedAllAndSavingBeforeTheListArrives() {
		HomeActivity home = openMe(TEACHER_MOBILE);
		TeachAreaActivity area = clickOpens(home, R.id.ll_area, TeachAreaActivity.class);
		ListView areas = area.findViewById(R.id.listview);
		idleUntil(() -> areas.getAdapter() != null && areas.getChildCount() >= 3);

		// Ticking all twice clears every area; leaving asks, and saving none is refused.
		area.findViewById(R.id.ll_all).performClick();
		area.findViewById(R.id.ll_all).performClick();
		// The second ll_all click has unticked every row once row 0's tick is hidden.
		idleUntil(() -> areas.getChildAt(0).findViewById(R.id.tick).getVisibility() == View.INVISIBLE);
		// With changes made, leaving asks; confirming tries to save an empty selection, which is
		// refused, so the screen stays and the seeded ids remain.
		area.onBackPressed();
		dialog().findViewById(R.id.btn_confirm).performClick();
		idleUntil(() -> "请选择授课区域".equals(toast()));
		assertFalse(area.isFinishing());
		assertEquals("350203,350206", State.str(teacher(), "area_ids"));

		// A teacher with no city yet has no area list: the tick sends nothing.
		loginAs("13800000002");
		TeachAreaActivity none = clickOpens(home, R.id.ll_area, TeachAreaActivity.class);
		// The hidden loading view marks the finished fetch, which for a teacher with no city gives
		// no area list.
		idleUntil(() -> loadingView(none).getVisibility() != View.VISIBLE);
		none.findViewById(R.id.iv_topbar_right).performClick();
		// Saving does nothing here: the area section stays GONE, the screen stays open and user 2
		// gains no area_ids.
		assertEquals(View.GONE, none.findViewById(R.id.ll_area).getVisibility());
		assertFalse(none.isFinishing());
		assertFalse(State.find("users", "id", "2").has("area_ids"));
	}

	@Test
	public void cityListFiltersByKeywordAndJumpsToALetter() {
		TeachAreaActivity area = clickOpens(openMe(TEACHER_MOBILE), R.id.ll_area, TeachAreaActivity.class);
		CityListActivity cities = clickOpens(area, R.id.ll_city, CityListActivity.class);
		ListView list = cities.findViewById(R.id.listview);
		IndexScrollBar letters = cities.findViewById(R.id.indexscrollbar);
		// The letter bar must be laid out, since the touch below is placed by its height.
		idleUntil(() -> list.getAdapter() != null && letters.getHeight() > 0);
		// The full count is kept to check that an empty search restores the whole list.
		int all = list.getAdapter().getCount();
		show(cities);

		// A keyword matches names containing it; while a filter is active, the letter bar is
		// hidden.
		search(cities, "州");
		assertEquals("[福州, 广州, 杭州, 郑州]", names(list));
		assertEquals(View.GONE, letters.getVisibility());
		search(cities, "xia");
		assertEquals("[厦门, 西安]", names(list));
		// An empty keyword restores the whole list and shows the letter bar again.
		search(cities, "");
		assertEquals(all, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, letters.getVisibility());

		// Touching S scrolls to the S header.
		float y = (18 + 0.5f) * letters.getHeight() / IndexScrollBar.letters.length;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time act as a tap at x = 5.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		idleUntil(() -> list.getFirstVisiblePosition() > 0);
		CityListAdapter adapter = (CityListAdapter) list.getAdapter();
		// The jump puts the S header first on screen and the first S city right under it.
		assertEquals("S", adapter.getCityItem(list.getFirstVisiblePosition()).getLetter());
		assertEquals("上海", adapter.getCityItem(list.getFirstVisiblePosition() + 1).getName());
	}

	/**
	 * Finds the view in the source screen, then uses the inherited clickOpens, which checks the
	 * type of the screen started.
	 */
	private <T extends Activity> T clickOpens(Activity from, int viewId, Class<T> expected) {
		return clickOpens(from, from.findViewById(viewId), expected);
	}

	/** Picks the subject of the three columns' positions from the picker below ll_subject. */
	private void pickSubject(EditSubjectActivity edit, int first, int second, int third) {
		// The popup needs the subject data, so the wait lasts until SubjectTypeListBean.read
		// returns it for this screen.
		idleUntil(() -> SubjectTypeListBean.read(edit) != null);
		edit.findViewById(R.id.ll_subject).performClick();
		// The popup is not held by the activity, so it is taken from the application's shadow as
		// the newest shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(R.id.listview1)).performItemClick(null, first, 0);
		((ListView) popup.getContentView().findViewById(R.id.listview2)).performItemClick(null, second, 0);
		((ListView) popup.getContentView().findViewById(R.id.listview3)).performItemClick(null, third, 0);
		// A click in the third column completes the pick and closes the popup.
		assertFalse(popup.isShowing());
	}

	private void search(CityListActivity cities, String keyword) {
		// Typing alone does not filter; the search button applies the keyword.
		type(cities, R.id.edit_keyword, keyword);
		cities.findViewById(R.id.tv_search).performClick();
	}

	private String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds "[a, b]", the same form List.toString gives, so a whole filtered list can be
			// compared in one assertion.
			names.append(names.length() == 0 ? "" : ", ").append(((CityListAdapter) list.getAdapter()).getCityItem(i).getName());
		}
		return "[" + names + "]";
	}

	private String modes(JsonObject subject) {
		JsonArray modes = new JsonArray();
		// Collects each way's mode_id in way_list order, so a subject with two ways gives a string
		// such as ["1","3"].
		subject.getAsJsonArray("way_list").forEach(way -> modes.add(way.getAsJsonObject().get("mode_id")));
		return modes.toString();
	}

	/** The logged-in teacher's record of users.json. */
	private JsonObject teacher() {
		// Id "1" is the teacher logged in with TEACHER_MOBILE in these tests.
		return State.find("users", "id", "1");
	}

	/** Opens the own page from the me-centre and waits for teacher/detail. */
	private TeacherDetailsActivity ownPage(HomeActivity home) {
		TeacherDetailsActivity page = clickOpens(home, R.id.ll_index, TeacherDetailsActivity.class);
		// tv_name stays empty until teacher/detail answers, so its text marks the page as loaded.
		idleUntil(() -> text(page, R.id.tv_name).length() > 0);
		return page;
	}
}
