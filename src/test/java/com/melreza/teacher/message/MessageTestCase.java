package com.melreza.teacher.message;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.push.JPushReceiver;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The message tests' way in: the seeded teacher's Home, its message tab and a conversation row. */
public abstract class MessageTestCase extends AppTestCase {

	protected HomeActivity home;
	protected PullToRefreshListView conversations;

	/**
	 * Robolectric keeps the app's static state from test to test, where a new process would start
	 * with no screen listening to pushes and no notification posted.
	 */
	@Before
	public void forgetPushListeners() throws Exception {
		Field listeners = JPushReceiver.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		JPushInterface.getLocalNotifications().clear();
	}

	/** Logs in, opens Home and its message tab, and waits for the conversation list. */
	protected void openMessageTab() {
		loginAsTeacher();
		home = openHome();
		home.findViewById(R.id.ll_message).performClick();
		idleUntil(() -> home.getCurrentFragment() instanceof MessageListFragment && home.getCurrentFragment().getView() != null);
		conversations = home.getCurrentFragment().getView().findViewById(R.id.listview);
		idleUntil(() -> conversations.getCount() > 0 && row(conversations.getCount() - 1) != null);
	}

	/** Taps the conversation row with this name and starts the screen it opens. */
	protected <T extends Activity> T openConversation(String name, Class<T> type) {
		View row = row(name);
		assertNotNull(name, row);
		ListView inner = (ListView) row.getParent();
		inner.performItemClick(row, inner.getPositionForView(row), 0);
		return start(type, nextActivity(home, type));
	}

	/** The shown conversation row with this name, or null. */
	protected View row(String name) {
		ViewGroup inner = (ViewGroup) conversations.getChildAt(0);
		for (int i = 0; i < inner.getChildCount(); i++) {
			TextView nameView = inner.getChildAt(i).findViewById(R.id.name);
			if (nameView != null && nameView.getText().toString().equals(name)) {
				return inner.getChildAt(i);
			}
		}
		return null;
	}

	private View row(int position) {
		ListView inner = (ListView) conversations.getChildAt(0);
		return inner.getChildAt(position + inner.getHeaderViewsCount() - inner.getFirstVisiblePosition());
	}

	/** Scrolls the list to the position and returns that row's view. */
	protected View rowAt(ListView list, int position) {
		list.setSelection(position);
		idleUntil(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

}
