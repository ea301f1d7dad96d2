/*
 * Exercises Home's Found tab under Robolectric: the figures it reads from the teacher/home data
 * held in State, the rows that open other screens or switch tabs, the banner pager and the back
 * key. Tests edit State before or while the screens run, then wait with idleUntil for the reloads.
 * Rows that need a login start LoginActivity first, and the tests feed its result back with
 * receiveResult to check where the app goes next. clickStarts and shownPage are the local helpers
 * for started screens and the visible banner.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.home.found.FoundFragment;
import com.melreza.teacher.home.me.MeFragment;
import com.melreza.teacher.home.order.OrderFragment;
import com.melreza.teacher.home.schedule.ScheduleFragment;
import com.melreza.teacher.others.list.TeacherListActivity;
import com.melreza.teacher.user.capital.CapitalActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.web.ArticleDetailsActivity;
import com.melreza.teacher.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import apistub.State;

/**
 * The dashboard (Found): the teacher's figures from teacher/home, its rows, its banners and
 * leaving the app from it.
 */
public class DashboardTest extends AppTestCase {

	/**
	 * The web page the first banner points at, as held in the seeded banner data.
	 */
	private static final String PAGE_URL = "http://api.tutor-app.example/files/page.html";

	@Test
	public void dashboardShowsTheTeachersFiguresAndItsRowsOpenTheirScreens() {
		loginAsTeacher();
		HomeActivity home = openHome();
		// The test waits on the order count before reading the other figures, which come from the
		// same teacher/home data.
		idleUntil(() -> "3".equals(text(home, R.id.tv_order)));
		assertEquals("5.5", text(home, R.id.tv_class));
		assertEquals("1280.50", text(home, R.id.tv_balance));
		assertEquals("有 3 位以上家长在使用本平台", text(home, R.id.tv_user_count));
		// The tip dot shows while the teacher has unread messages; later in the test they are
		// marked read and the dot disappears.
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_message_tip).getVisibility());
		assertEquals(80, drawn(home.findViewById(R.id.infoprogress), "max"));
		// The banner indicator counts the two seeded banners.
		assertEquals(2, drawn(home.findViewById(R.id.viewpager_indicator), "count"));

		// The index and evaluation rows pass the teacher's id, 1; the other rows just open their
		// screens.
		assertEquals("1", clickStarts(home, R.id.fl_index, TeacherDetailsActivity.class).getStringExtra("teacherId"));
		assertEquals("1", clickStarts(home, R.id.fl_evaluation, EvaluationActivity.class).getStringExtra("teacherId"));
		clickStarts(home, R.id.fl_others, TeacherListActivity.class);
		clickStarts(home, R.id.ll_income, CapitalActivity.class);

		// The order and class rows switch to their tabs.
		View found = home.getCurrentFragment().getView();
		found.findViewById(R.id.ll_order).performClick();
		assertTrue(home.getCurrentFragment() instanceof OrderFragment);
		home.onBackPressed();
		found.findViewById(R.id.ll_class).performClick();
		assertTrue(home.getCurrentFragment() instanceof ScheduleFragment);
		home.onBackPressed();

		// The students' messages are read elsewhere; the info row leads to Me, back returns to
		// Found, which reads teacher/home again.
		State.where("messages", m -> State.str(m, "receive_user_id").equals("1")).forEach(m -> m.addProperty("is_read", true));
		// The messages were marked read only in State; the tip hides once Found asks teacher/home
		// again after coming back from Me.
		home.findViewById(R.id.fl_info).performClick();
		idleUntil(() -> home.getCurrentFragment() instanceof MeFragment);
		home.onBackPressed();
		assertTrue(home.getCurrentFragment() instanceof FoundFragment);
		idleUntil(() -> home.findViewById(R.id.iv_message_tip).getVisibility() == View.GONE);
	}

	@Test
	public void withoutALoginTheRowsAskForItAndGoOnAfterIt() {
		HomeActivity home = openHome();
		// Without a login the order count shows 0 and there is no tip dot.
		idleUntil(() -> "0".equals(text(home, R.id.tv_order)));
		assertEquals(View.GONE, home.findViewById(R.id.iv_message_tip).getVisibility());

		// The row starts the login screen instead of switching tabs, so Found stays current.
		clickStarts(home, R.id.ll_order, LoginActivity.class);
		assertTrue(home.getCurrentFragment() instanceof FoundFragment);
		clickStarts(home, R.id.fl_evaluation, LoginActivity.class);

		// A cancelled login leads nowhere; a login opens the teacher's own page.
		Intent login = clickStarts(home, R.id.ll_income, LoginActivity.class);
		// A cancelled login result starts nothing.
		shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		login = clickStarts(home, R.id.fl_index, LoginActivity.class);
		// The login is set up before the OK result arrives, so the app goes on to the row's own
		// screen, with teacher 1.
		loginAsTeacher();
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("1", nextActivity(home, TeacherDetailsActivity.class).getStringExtra("teacherId"));
	}

	@Test
	public void theIncomeRowGoesOnToTheIncomePageAfterALogin() {
		HomeActivity home = openHome();
		idleUntil(() -> "0".equals(text(home, R.id.tv_order)));
		// The income row follows the same flow and opens the income page after the login.
		Intent login = clickStarts(home, R.id.ll_income, LoginActivity.class);
		loginAsTeacher();
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		nextActivity(home, CapitalActivity.class);
	}

	@Test
	public void bannersOpenTheWebPageOrTheArticleOfTheirType() {
		// A third banner, of type notice and with empty content, which clicks should leave alone.
		JsonObject other = new JsonObject();
		other.addProperty("title", "活动");
		other.addProperty("image", "http://api.tutor-app.example/files/banner1.png");
		other.addProperty("type", "notice");
		other.addProperty("content", "");
		State.object("home").getAsJsonArray("banner").add(other);
		HomeActivity home = openHome();
		ViewPager banners = home.findViewById(R.id.viewpager_banner);
		// Waits for the loaded banner list and a laid-out page before clicking.
		idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0 && shownPage(banners) != null);

		// The first banner opens the web screen with its title and loads its URL.
		WebActivity web = clickOpens(home, shownPage(banners), WebActivity.class);
		assertEquals("新学期招募老师", text(web, R.id.tv_topbar_title));
		WebView webView = web.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(webView);
		assertEquals(PAGE_URL, page.getLastLoadedUrl());
		// The page client's start and finish callbacks show and then hide the loading view.
		page.getWebViewClient().onPageStarted(webView, PAGE_URL, null);
		assertEquals(View.VISIBLE, loadingView(web).getVisibility());
		page.getWebViewClient().onPageFinished(webView, PAGE_URL);
		assertEquals(View.GONE, loadingView(web).getVisibility());
		// The page, then a link followed in it; back steps to the page, then out.
		page.pushEntryToHistory(PAGE_URL);
		page.pushEntryToHistory("http://api.tutor-app.example/files/banner2.png");
		// With two history entries, the first back goes back inside the WebView; the second, with
		// no earlier entry left, finishes the screen.
		web.onBackPressed();
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(PAGE_URL, webView.copyBackForwardList().getCurrentItem().getUrl());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());

		// Moving without smooth scrolling puts the page in place once laid out; the indicator
		// follows the selection.
		banners.setCurrentItem(1, false);
		idleUntil(() -> shownPage(banners) != null);
		assertEquals(1, drawn(home.findViewById(R.id.viewpager_indicator), "selection"));
		// The second banner opens an article screen, whose title and content arrive from a
		// request.
		ArticleDetailsActivity article = clickOpens(home, shownPage(banners), ArticleDetailsActivity.class);
		idleUntil(() -> "了解更多".equals(text(article, R.id.tv_topbar_title)));
		assertTrue(webText(article).contains("关于我们"));

		banners.setCurrentItem(2, false);
		idleUntil(() -> shownPage(banners) != null);
		// The added notice banner starts no screen.
		shownPage(banners).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backTwiceOnFoundLeavesAndBackOnAnotherTabReturnsToFound() {
		loginAsTeacher();
		HomeActivity home = openHome();
		home.findViewById(R.id.ll_me).performClick();
		idleUntil(() -> home.getCurrentFragment() instanceof MeFragment);
		// Back on another tab returns to Found without finishing.
		home.onBackPressed();
		assertTrue(home.getCurrentFragment() instanceof FoundFragment);
		assertFalse(home.isFinishing());

		// The first back on Found only shows the toast. After 3.1 seconds the next back counts as
		// a first one again, and only a second back within that time finishes Home.
		home.onBackPressed();
		assertEquals("再按一次退出应用", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Clicks the view and returns the intent it started, which must be for the expected screen. */
	private Intent clickStarts(Activity from, int viewId, Class<?> expected) {
		// nextActivity checks that the started intent is for the expected screen and returns it.
		from.findViewById(viewId).performClick();
		return nextActivity(from, expected);
	}

	/** The banner page the pager shows, or null before the pager is laid out. */
	private static View shownPage(ViewPager pager) {
		// The shown page is the child whose left edge matches the pager's scroll; pages not yet
		// measured have width 0 and are skipped, so null means the pager is not laid out yet.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		return null;
	}
}
