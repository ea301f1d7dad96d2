/*
 * Checks a teacher's page reached two ways: from a row of the teacher list, and from the
 * dashboard's own-page card. It reads the page's fields, the stored view counts, the album viewer
 * and the evaluation screen. openPage clicks the row through the inner ListView, adding that
 * list's header count to the position, then waits until a name is shown. A third test starts the
 * page directly with id 999 and expects a toast instead of content.
 */
package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.others.list.TeacherListActivity;
import com.melreza.teacher.user.album.AlbumActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apistub.State;

/**
 * A teacher's page from the teacher list and the own page from the dashboard, with the
 * evaluations and the album viewer they open.
 */
public class TeacherPageTest extends AppTestCase {

	@Test
	public void seeATeachersPageFromTheList() {
		// Row 1 is the second teacher in the list's default order, 李娜.
		TeacherDetailsActivity page = openPage(1);
		assertEquals("李娜", text(page, R.id.tv_name));
		assertEquals("课时费用:200~220元/小时", text(page, R.id.tv_teach_cost));
		assertEquals("高一英语、高二英语", text(page, R.id.tv_subject));
		assertEquals("思明区", text(page, R.id.tv_teach_area));
		assertEquals("教        龄:5年", text(page, R.id.tv_seniority));
		assertEquals("地址：厦门市思明区厦大西村", text(page, R.id.tv_address));
		assertEquals(View.GONE, page.findViewById(R.id.ll_album).getVisibility());
		// On another teacher's page the share icon is INVISIBLE, while on the own page below it is
		// VISIBLE.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_share).getVisibility());
		ViewGroup credits = page.findViewById(R.id.layoutlistview_credit);
		idleUntil(() -> credits.getChildCount() == 2);
		assertEquals("林女士:", text(credits.getChildAt(0), R.id.name));
		show(page);
		// the top bar fades in once the content scrolls under it
		assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_topbar_title).getVisibility());
		page.findViewById(R.id.scrollview).scrollTo(0, 3000);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_topbar_title).getVisibility());
		// a visit by someone else counts
		assertEquals("1", State.str(State.find("users", "id", "3").getAsJsonObject("user_info"), "view_num"));

		// the avatar opens large; back closes it before leaving
		page.findViewById(R.id.iv_avatar).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.fl_large_avatar).getVisibility());
		// The wait lets the loading layer clear first. Back then closes only the large avatar, and
		// the activity stays open.
		idleUntil(() -> page.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
		page.onBackPressed();
		assertEquals(View.GONE, page.findViewById(R.id.fl_large_avatar).getVisibility());
		assertTrue(!page.isFinishing());
	}

	@Test
	public void ownPageAlbumAndEvaluations() {
		loginAsTeacher();
		HomeActivity home = openHome();
		TeacherDetailsActivity page = clickOpens(home, home.findViewById(R.id.fl_index), TeacherDetailsActivity.class);
		idleUntil(() -> text(page, R.id.tv_name).equals("陈晓梅"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
		// Opening one's own page is expected to leave user 1's stored view_num at 326.
		assertEquals("326", State.str(State.find("users", "id", "1").getAsJsonObject("user_info"), "view_num"));
		// The past and achievements lists together hold two entries.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.layoutlistview_past)).getChildCount()
				+ ((ViewGroup) page.findViewById(R.id.layoutlistview_achievements)).getChildCount());

		AlbumActivity album = clickOpens(page, page.findViewById(R.id.iv_album_photo3), AlbumActivity.class);
		// Photo 3 opens the viewer at 3 of 5. Pager item 3 is zero-based, so the title then reads
		// 4/5.
		assertEquals("相册(3/5)", text(album, R.id.tv_topbar_title));
		((ViewPager) album.findViewById(R.id.viewpager)).setCurrentItem(3);
		assertEquals("相册(4/5)", text(album, R.id.tv_topbar_title));
		album = clickOpens(page, page.findViewById(R.id.tv_album), AlbumActivity.class);
		// The album label opens the viewer at the first photo.
		assertEquals("相册(1/5)", text(album, R.id.tv_topbar_title));

		EvaluationActivity evaluation = clickOpens(page, page.findViewById(R.id.tv_credit), EvaluationActivity.class);
		PullToRefreshListView list = evaluation.findViewById(R.id.listview);
		// All five evaluations load before any tab is chosen. The fourth tab reads 差评(1), and
		// selecting it leaves one row.
		idleUntil(() -> list.getCount() == 5);
		ViewGroup tabs = evaluation.findViewById(R.id.ll_type_tab);
		assertEquals(4, tabs.getChildCount());
		assertEquals("差评(1)", text(tabs.getChildAt(3), R.id.tv_type));
		assertEquals("4.2", text(evaluation, R.id.tv_score));
		show(evaluation);
		tabs.getChildAt(3).performClick();
		idleUntil(() -> list.getCount() == 1);
		assertTrue(tabs.getChildAt(3).isSelected());
	}

	@Test
	public void anUnknownTeacherIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class);
		intent.putExtra("teacherId", "999");
		// The page is started directly with an intent rather than from the list.
		start(TeacherDetailsActivity.class, intent);
		idleUntil(() -> "该老师不存在".equals(toast()));
	}

	/** Opens the teacher list from the dashboard and the page of the row at the position. */
	private TeacherDetailsActivity openPage(int position) {
		Activity home = openHome();
		TeacherListActivity list = clickOpens(home, home.findViewById(R.id.fl_others), TeacherListActivity.class);
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		idleUntil(() -> listView.getCount() > position);
		ListView rows = (ListView) listView.getChildAt(0);
		// Header views take positions in the inner ListView, so their count is added to reach the
		// data row.
		shadowOf(rows).performItemClick(position + rows.getHeaderViewsCount());
		TeacherDetailsActivity page = start(TeacherDetailsActivity.class, nextActivity(list));
		idleUntil(() -> text(page, R.id.tv_name).length() > 0);
		return page;
	}

}
