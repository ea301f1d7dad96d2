/*
 * Exercises the list of other teachers opened from the dashboard, and checks each result by the
 * teacher names its rows show. A filter reaches the list in one of two ways. Either it goes
 * through the filter screen and its sub-screens, each result handed back one level at a time, or a
 * FilterBean is delivered straight to onActivityResult with request code 1 under the extra key
 * fileterBean. Popup choices are read from the latest popup window, so each popup must be opened
 * first. The paging test grows the State users list before the list opens.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.json.JSON;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.SubjectTypeItemBean;
import com.melreza.teacher.bean.SubjectTypeListBean;
import com.melreza.teacher.others.FilterBean;
import com.melreza.teacher.others.filter.FilterActivity;
import com.melreza.teacher.others.filter.area.AreaFilterActivity;
import com.melreza.teacher.others.filter.price.PriceFilterActivity;
import com.melreza.teacher.others.filter.price.PriceItem;
import com.melreza.teacher.others.filter.seniorty.SeniortyFilterActivity;
import com.melreza.teacher.others.filter.sex.SexFilterActivity;
import com.melreza.teacher.others.filter.sex.SexFilterItem;
import com.melreza.teacher.others.filter.time.TimeFilterItem;
import com.melreza.teacher.others.filter.video.VideoFilterActivity;
import com.melreza.teacher.others.filter.video.VideoFilterItem;
import com.melreza.teacher.others.filter.way.WayFilterItem;
import com.melreza.teacher.others.list.TeacherListActivity;
import com.melreza.teacher.others.list.TeacherListAdapter;
import com.melreza.teacher.others.map.TeacherMapActivity;
import com.melreza.teacher.others.search.SearchActivity;
import com.melreza.teacher.others.search.SearchListActivity;
import com.melreza.teacher.others.search.history.HistoryStore;
import com.melreza.teacher.user.index.TeacherDetailsActivity;

import org.junit.Test;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import apistub.State;

/**
 * Other teachers: the list from the dashboard with its subject, sort and filter choices, the
 * search and the map, against the API replacement's teacher/index.
 */
public class TeacherListTest extends AppTestCase {

	@Test
	public void browseTeachersBySubjectAndSort() {
		TeacherListActivity list = openList();
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		// These are the six seeded teachers in the list's default order. The later sort and filter
		// checks are compared against these same names.
		assertEquals(Arrays.asList("陈晓梅", "李娜", "张伟", "刘洋", "黄丽", "吴强"), names(listView));
		show(list);

		// 初中 > 数学 > 初二: only the teacher of that subject
		list.findViewById(R.id.ll_subject).performClick();
		PopupWindow subjects = popup();
		ListView first = subjects.getContentView().findViewById(R.id.listview1);
		assertEquals("全部", ((TextView) first.getAdapter().getView(0, null, first)).getText().toString());
		// Position 0 of the first column is 全部, so position 2 is the third entry. The second and
		// third columns then narrow the choice, and tv_subject shows the last pick.
		shadowOf(first).performItemClick(2);
		ListView second = subjects.getContentView().findViewById(R.id.listview2);
		shadowOf(second).performItemClick(1);
		ListView third = subjects.getContentView().findViewById(R.id.listview3);
		shadowOf(third).performItemClick(1);
		idleUntil(() -> names(listView).equals(Arrays.asList("陈晓梅")));
		assertEquals("初二", text(list, R.id.tv_subject));

		// back to all subjects, then the cheapest first
		list.findViewById(R.id.ll_subject).performClick();
		// Position 0 is 全部 again, which drops the subject condition. The first-column view fetched
		// earlier is clicked again after the popup reopens.
		shadowOf(first).performItemClick(0);
		idleUntil(() -> names(listView).size() == 6);
		list.findViewById(R.id.ll_sort).performClick();
		ListView sorts = popup().getContentView().findViewById(R.id.listview);
		// This is sort position 3. The expected order holds the same six names rearranged, so the
		// sort changes the order without dropping any rows.
		shadowOf(sorts).performItemClick(3);
		idleUntil(() -> names(listView).equals(Arrays.asList("刘洋", "黄丽", "陈晓梅", "张伟", "李娜", "吴强")));
		assertEquals("价格最低", text(list, R.id.tv_sort));
		show(list);
	}

	@Test
	public void filterTeachersThenClearTheFilter() {
		TeacherListActivity list = openList();
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		FilterActivity filter = clickOpens(list, list.findViewById(R.id.ll_filter), FilterActivity.class);

		// Each sub-screen is opened from the filter screen, and its result is handed back to the
		// filter screen, not to the list. The filter screen's label shows the pick before the
		// final confirm.
		SexFilterActivity sex = clickOpens(filter, filter.findViewById(R.id.ll_sex), SexFilterActivity.class);
		// Position 2 of the sex list appears as 女 on the filter screen.
		shadowOf((ListView) sex.findViewById(R.id.listview)).performItemClick(2);
		returnResult(filter, sex);
		assertEquals("女", text(filter, R.id.tv_sex));

		AreaFilterActivity area = clickOpens(filter, filter.findViewById(R.id.ll_area), AreaFilterActivity.class);
		ViewGroup areas = area.findViewById(R.id.listview);
		// The area list is read as a ViewGroup, so the wait counts its child views, six for this
		// city, rather than an adapter count.
		idleUntil(() -> areas.getChildCount() == 6);
		assertEquals("思明区", text(areas.getChildAt(0), R.id.name));
		// The row's content view is clicked to pick the area, then btn_confirm closes the screen
		// with that pick.
		areas.getChildAt(0).findViewById(R.id.content).performClick();
		area.findViewById(R.id.btn_confirm).performClick();
		returnResult(filter, area);
		assertEquals("思明区", text(filter, R.id.tv_area));

		VideoFilterActivity video = clickOpens(filter, filter.findViewById(R.id.ll_video), VideoFilterActivity.class);
		shadowOf((ListView) video.findViewById(R.id.listview)).performItemClick(1);
		returnResult(filter, video);
		assertEquals("有", text(filter, R.id.tv_video));

		// Confirming hands the combined sex, area and video choice back to the list, which narrows
		// to one teacher.
		filter.findViewById(R.id.btn_confirm).performClick();
		returnResult(list, filter);
		idleUntil(() -> names(listView).equals(Arrays.asList("陈晓梅")));
		show(list);

		filter = clickOpens(list, list.findViewById(R.id.ll_filter), FilterActivity.class);
		// A reopened filter screen starts from the list's current filter, so the area chosen
		// earlier is shown again.
		assertEquals("思明区", text(filter, R.id.tv_area));
		filter.findViewById(R.id.ll_clear).performClick();
		// Concatenating the three labels means any leftover text makes this single check fail.
		assertEquals("", text(filter, R.id.tv_sex) + text(filter, R.id.tv_area) + text(filter, R.id.tv_video));
		filter.findViewById(R.id.btn_confirm).performClick();
		returnResult(list, filter);
		idleUntil(() -> names(listView).size() == 6);
	}

	@Test
	public void eachFilterReachesTheTeacherSearch() {
		TeacherListActivity list = openList();
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		// Each case builds a fresh FilterBean with one condition, so the expected names show what
		// that condition alone keeps.
		FilterBean filter = new FilterBean();
		filter.videoItem = new VideoFilterItem("3", "无", "0");
		assertFiltered(list, filter, "李娜", "刘洋", "黄丽");
		filter = new FilterBean();
		filter.sexItem = new SexFilterItem("2", "男", "1");
		assertFiltered(list, filter, "张伟", "刘洋", "吴强");
		filter = new FilterBean();
		// Areas and identities are collections on FilterBean. Here they are filled with beans
		// parsed from small JSON objects.
		filter.areas.add(JSON.parseObject("{\"id\": \"350211\", \"name\": \"集美区\"}", AreaItemBean.class));
		assertFiltered(list, filter, "刘洋");
		filter = new FilterBean();
		filter.identities.add(JSON.parseObject("{\"id\": \"4\", \"title\": \"退休教师\"}", IdentityItemBean.class));
		assertFiltered(list, filter, "黄丽");
		filter = new FilterBean();
		filter.ways.add(new WayFilterItem("3", "商议地点", "3"));
		assertFiltered(list, filter, "李娜", "黄丽", "吴强");
		filter = new FilterBean();
		filter.times.add(new TimeFilterItem("5", "周五", "5"));
		assertFiltered(list, filter, "黄丽");
		filter = new FilterBean();
		// This price item has an empty last argument, and only 吴强 passes it.
		filter.priceItem = new PriceItem("7", "￥400以上", "400", "");
		assertFiltered(list, filter, "吴强");

		// the seniority screen: its own title, and its last range means 30 years or more
		FilterActivity filterScreen = clickOpens(list, list.findViewById(R.id.ll_filter), FilterActivity.class);
		SeniortyFilterActivity seniority = clickOpens(filterScreen, filterScreen.findViewById(R.id.ll_seniority), SeniortyFilterActivity.class);
		assertEquals("教龄", text(seniority, R.id.tv_topbar_title));
		// Position 11 is the range that the filter screen then shows as 30年以上.
		shadowOf((ListView) seniority.findViewById(R.id.listview)).performItemClick(11);
		returnResult(filterScreen, seniority);
		// the price screen's 不限 sets no price at all
		PriceFilterActivity price = clickOpens(filterScreen, filterScreen.findViewById(R.id.ll_price), PriceFilterActivity.class);
		shadowOf((ListView) price.findViewById(R.id.listview)).performItemClick(0);
		// The result intent carries no priceItemBean for position 0, which is why the price label
		// below reads empty.
		assertEquals(null, shadowOf(price).getResultIntent().getSerializableExtra("priceItemBean"));
		returnResult(filterScreen, price);
		// Both labels are checked only after the price result is delivered, which shows the
		// seniority pick survives the later price sub-screen.
		assertEquals("30年以上", text(filterScreen, R.id.tv_seniority));
		assertEquals("", text(filterScreen, R.id.tv_price));
		filterScreen.findViewById(R.id.btn_confirm).performClick();
		returnResult(list, filterScreen);
		// Seniority alone keeps one teacher. The map opened next must show a single marker, which
		// proves it uses the same filter.
		idleUntil(() -> names(listView).equals(Arrays.asList("黄丽")));
		// the map takes the list's filter
		TeacherMapActivity map = clickOpens(list, list.findViewById(R.id.iv_map), TeacherMapActivity.class);
		AMap amap = ((MapView) map.findViewById(R.id.mapview)).getMap();
		idleUntil(() -> amap.getMarkers().size() == 1);
	}

	@Test
	@Config(qualifiers = "h5000dp")
	public void pagingLoadsTheNextPageAndEndsAfterTheLast() {
		// Adds 25 copies of user 3, with ids 101 to 125 and names 老师1 to 老师25. The list therefore
		// ends with 6 + 25 = 31 rows.
		for (int i = 1; i <= 25; i++) {
			JsonObject copy = State.find("users", "id", "3").deepCopy();
			copy.addProperty("id", String.valueOf(100 + i));
			copy.getAsJsonObject("user_info").addProperty("real_name", "老师" + i);
			State.list("users").add(copy);
		}
		TeacherListActivity list = openList();
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		// every row fits on this tall screen, so the list asks for the next page by itself
		idleUntil(() -> listView.getCount() == 31 && !listView.isLoadingMore());
		// Idling two more seconds after the last page gives any further load time to start. The
		// count staying at 31, with 31 distinct names, shows nothing was fetched again or
		// duplicated.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(31, listView.getCount());
		assertEquals(31, new HashSet<>(names(listView)).size());
		assertEquals(3, ((TeacherListAdapter) listView.getListAdapter()).getMode());

		// the search list pages the same way, each teacher once
		SearchActivity search = clickOpens(list, list.findViewById(R.id.iv_search), SearchActivity.class);
		EditText keyword = search.findViewById(R.id.edit_keyword);
		keyword.setText("老师");
		// The search is fired through the editor action. The result list is the next activity that
		// the search screen starts.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchListActivity found = start(SearchListActivity.class, nextActivity(search));
		PullToRefreshListView foundList = found.findViewById(R.id.listview);
		idleUntil(() -> foundList.getCount() == 31 && !foundList.isLoadingMore());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(31, foundList.getCount());
		assertEquals(31, new HashSet<>(names(foundList)).size());
		// the search history is kept app-wide: clear it as a user would
		((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(0, false);
		// The history page's tv_clear exists only once page 0 is built, so the test waits for it
		// before clicking.
		idleUntil(() -> search.findViewById(R.id.tv_clear) != null);
		search.findViewById(R.id.tv_clear).performClick();
	}

	@Test
	public void aCachedSubjectListIsUsedForAnHourThenReloaded() {
		// Saves a one-entry subject list that expires 60000 ms from now, so opening the list
		// should show this cached entry.
		SubjectTypeItemBean old = new SubjectTypeItemBean();
		old.setName("旧科目");
		SubjectTypeListBean cached = new SubjectTypeListBean();
		cached.setList(new ArrayList<>(Arrays.asList(old)));
		cached.setTimeout(System.currentTimeMillis() + 60000);
		cached.save(RuntimeEnvironment.getApplication());
		TeacherListActivity list = openList();
		list.findViewById(R.id.ll_subject).performClick();
		// 全部 is placed before the cached entries, which gives two rows.
		assertEquals(Arrays.asList("全部", "旧科目"), firstColumn());
		list.finish();

		// Backdating the timeout by 1 ms makes the cached list expired.
		cached.setTimeout(System.currentTimeMillis() - 1);
		cached.save(RuntimeEnvironment.getApplication());
		TeacherListActivity again = openList();
		// The reload is detected through the saved timeout. A value more than 3,500,000 ms ahead
		// of now means a new list was stored with about an hour to live (3,600,000 ms), while the
		// old one had already lapsed.
		idleUntil(() -> SubjectTypeListBean.read(again).getTimeout() > System.currentTimeMillis() + 3500000);
		again.findViewById(R.id.ll_subject).performClick();
		assertEquals(Arrays.asList("全部", "小学", "初中", "高中"), firstColumn());
	}

	@Test
	public void searchByTypedOrHotKeywordKeepsHistory() {
		TeacherListActivity list = openList();
		SearchActivity search = clickOpens(list, list.findViewById(R.id.iv_search), SearchActivity.class);
		ViewGroup hot = search.findViewById(R.id.alignlayout);
		idleUntil(() -> hot.getChildCount() > 0);
		show(search);
		assertEquals("数学", text(hot.getChildAt(0), R.id.content));

		EditText keyword = search.findViewById(R.id.edit_keyword);
		// An empty keyword starts no activity.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(search).getNextStartedActivity());
		keyword.setText("数学");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchListActivity found = start(SearchListActivity.class, nextActivity(search));
		PullToRefreshListView foundList = found.findViewById(R.id.listview);
		idleUntil(() -> names(foundList).equals(Arrays.asList("陈晓梅", "刘洋")));
		// The State hotkeys entry for 数学 is expected to read 121 after this one search.
		assertEquals(121, (int) State.num(State.find("hotkeys", "keyword", "数学"), "count"));
		FilterBean withVideo = new FilterBean();
		withVideo.keyword = "数学";
		withVideo.videoItem = new VideoFilterItem("2", "有", "1");
		Intent data = new Intent();
		data.putExtra("fileterBean", withVideo);
		// A keyword plus a video filter, delivered as a RESULT_OK result, narrows the two search
		// hits to one.
		shadowOf(found).callOnActivityResult(1, Activity.RESULT_OK, data);
		idleUntil(() -> names(foundList).equals(Arrays.asList("陈晓梅")));

		// its map shows the same teachers
		TeacherMapActivity map = clickOpens(found, found.findViewById(R.id.iv_topbar_right), TeacherMapActivity.class);
		AMap amap = ((MapView) map.findViewById(R.id.mapview)).getMap();
		idleUntil(() -> amap.getMarkers().size() == 1);

		((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(0, false);
		ListView history = search.findViewById(R.id.listview);
		// The history adapter has one row beyond its entries. It shows two rows here for the
		// single keyword 数学, and after clearing, getCount() - 1 is 0.
		idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals("数学", history.getAdapter().getItem(0));

		// The hot keywords are chips inside alignlayout. The chip reading 英语 is found by its text
		// and clicked, which starts a new search list.
		for (int i = 0; i < hot.getChildCount(); i++) {
			TextView chip = hot.getChildAt(i).findViewById(R.id.content);
			if (chip.getText().toString().equals("英语")) {
				chip.performClick();
			}
		}
		found = start(SearchListActivity.class, nextActivity(search));
		PullToRefreshListView englishList = found.findViewById(R.id.listview);
		idleUntil(() -> names(englishList).equals(Arrays.asList("李娜")));
		// The newest keyword goes to the top of the history.
		assertEquals("英语", history.getAdapter().getItem(0));

		search.findViewById(R.id.tv_clear).performClick();
		assertEquals(0, history.getAdapter().getCount() - 1);
		// Clearing empties both the history on screen and the stored one read through
		// HistoryStore.
		assertEquals(0, HistoryStore.load(search).size());
	}

	@Test
	public void seeTeachersOnTheMap() {
		TeacherListActivity list = openList();
		TeacherMapActivity map = clickOpens(list, list.findViewById(R.id.iv_map), TeacherMapActivity.class);
		AMap amap = ((MapView) map.findViewById(R.id.mapview)).getMap();
		// Every one of the six teachers gets a marker. The user's location and the first camera
		// target sit at latitude 24.4798, the fix that StartTest restores as its default.
		idleUntil(() -> amap.getMarkers().size() == 6);
		assertEquals(24.4798, amap.getMyLocation().getLatitude(), 1e-6);
		assertEquals(24.4798, amap.getCameraPosition().target.latitude, 1e-6);
		// each avatar becomes its marker's icon
		idleUntil(() -> amap.getMarkers().stream().allMatch(m -> m.getIcon().getBitmap() != null));

		// Clicking the third marker moves the camera to latitude 24.5128 and fills the subject
		// text in the info window.
		Marker marker = amap.getMarkers().get(2);
		map.onMarkerClick(marker);
		assertEquals(24.5128, amap.getCameraPosition().target.latitude, 1e-6);
		View window = map.findViewById(R.id.subject);
		assertEquals("授课科目：初二物理、初三物理", ((TextView) window).getText().toString());
		show(map);

		float zoom = amap.getCameraPosition().zoom;
		// One zoom in followed by two zoom outs leaves the zoom one step below where it started,
		// zoom - 1.
		map.findViewById(R.id.btn_zoom_in).performClick();
		assertEquals(zoom + 1, amap.getCameraPosition().zoom, 0.01);
		map.findViewById(R.id.btn_zoom_out).performClick();
		map.findViewById(R.id.btn_zoom_out).performClick();
		assertEquals(zoom - 1, amap.getCameraPosition().zoom, 0.01);
		map.findViewById(R.id.btn_location).performClick();
		assertEquals(24.4798, amap.getCameraPosition().target.latitude, 1e-6);

		((View) window.getParent().getParent()).performClick();
		assertEquals("4", nextActivity(map, TeacherDetailsActivity.class).getStringExtra("teacherId"));
	}

	/**
	 * Opens the list from the dashboard's fl_others card and waits until at least one row has
	 * loaded.
	 */
	private TeacherListActivity openList() {
		Activity home = openHome();
		TeacherListActivity list = clickOpens(home, home.findViewById(R.id.fl_others), TeacherListActivity.class);
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		idleUntil(() -> listView.getCount() > 0);
		return list;
	}

	private void assertFiltered(TeacherListActivity list, FilterBean filter, String... expected) {
		Intent data = new Intent();
		data.putExtra("fileterBean", filter);
		shadowOf(list).callOnActivityResult(1, Activity.RESULT_OK, data);
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		idleUntil(() -> names(listView).equals(Arrays.asList(expected)));
	}

	/**
	 * Builds each row through the adapter rather than reading the children on screen, so every
	 * entry is listed even if it is not drawn.
	 */
	private List<String> firstColumn() {
		ListView first = popup().getContentView().findViewById(R.id.listview1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < first.getAdapter().getCount(); i++) {
			names.add(((TextView) first.getAdapter().getView(i, null, first)).getText().toString());
		}
		return names;
	}

	/**
	 * Returns only the most recently shown popup window, so the caller must have just opened the
	 * popup it wants.
	 */
	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The names the rows show, in list order. */
	private List<String> names(PullToRefreshListView listView) {
		// Each row is built with no convert view for every adapter position, so the names of rows
		// off screen are included too.
		List<String> names = new ArrayList<>();
		TeacherListAdapter adapter = (TeacherListAdapter) listView.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			names.add(text(row, R.id.name));
		}
		return names;
	}

}
