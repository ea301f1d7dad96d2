package com.melreza.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.bean.TeacherItemBean;
import com.melreza.teacher.others.list.TeacherListActivity;
import com.melreza.teacher.others.list.TeacherListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Other teachers: the list from the dashboard with its subject, sort and filter choices, the
 * search and the map, against the API replacement's teacher/index.
 */
public class TeacherListTest extends AppTestCase {

	@Test
	public void browseTeachersBySubjectAndSort() {
		TeacherListActivity list = openList();
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		assertEquals(Arrays.asList("陈晓梅", "李娜", "张伟", "刘洋", "黄丽", "吴强"), names(listView));
		show(list);

		// 初中 > 数学 > 初一: only the teacher of that subject
		list.findViewById(R.id.ll_subject).performClick();
		PopupWindow subjects = popup();
		ListView first = subjects.getContentView().findViewById(R.id.listview1);
		assertEquals("全部", ((TextView) first.getAdapter().getView(0, null, first)).getText().toString());
		shadowOf(first).performItemClick(2);
		ListView second = subjects.getContentView().findViewById(R.id.listview2);
		shadowOf(second).performItemClick(1);
		ListView third = subjects.getContentView().findViewById(R.id.listview3);
		shadowOf(third).performItemClick(0);
		idleUntil(() -> names(listView).equals(Arrays.asList("陈晓梅")));
		assertEquals("初一", ((TextView) list.findViewById(R.id.tv_subject)).getText().toString());

		// back to all subjects, then the cheapest first
		list.findViewById(R.id.ll_subject).performClick();
		shadowOf(first).performItemClick(0);
		idleUntil(() -> names(listView).size() == 6);
		list.findViewById(R.id.ll_sort).performClick();
		ListView sorts = popup().getContentView().findViewById(R.id.listview);
		shadowOf(sorts).performItemClick(3);
		idleUntil(() -> names(listView).equals(Arrays.asList("刘洋", "黄丽", "陈晓梅", "张伟", "李娜", "吴强")));
		assertEquals("价格最低", ((TextView) list.findViewById(R.id.tv_sort)).getText().toString());
		show(list);
	}

	private TeacherListActivity openList() {
		Activity home = openHome();
		TeacherListActivity list = clickOpens(home, home.findViewById(R.id.fl_others), TeacherListActivity.class);
		PullToRefreshListView listView = list.findViewById(R.id.listview);
		idleUntil(() -> listView.getCount() > 0);
		return list;
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The names the rows show, in list order. */
	private List<String> names(PullToRefreshListView listView) {
		List<String> names = new ArrayList<>();
		TeacherListAdapter adapter = (TeacherListAdapter) listView.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

}
