package com.melreza.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.AppTestCase;
import com.melreza.teacher.R;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.message.system.SystemActivity;

import org.junit.Test;

import apistub.State;

/**
 * The conversation list on Home's message tab: rows with the last message and unread count;
 * opening a conversation clears its count, and the Home badge goes once all are read.
 */
public class MessageListTest extends AppTestCase {

	@Test
	public void conversationsShowUnreadCountsThatOpeningClears() {
		loginAsTeacher();
		HomeActivity home = openHome();
		View badge = home.findViewById(R.id.iv_message_tip);
		idleUntil(() -> badge.getVisibility() == View.VISIBLE);

		home.findViewById(R.id.ll_message).performClick();
		idleUntil(() -> home.getCurrentFragment() instanceof MessageListFragment && home.getCurrentFragment().getView() != null);
		PullToRefreshListView list = home.getCurrentFragment().getView().findViewById(R.id.listview);
		idleUntil(() -> list.getCount() == 3 && row(list, "系统消息") != null);
		show(home);
		assertEquals("我的消息", ((TextView) home.getCurrentFragment().getView().findViewById(R.id.tv_topbar_title)).getText().toString());
		View lin = row(list, "林女士");
		assertEquals("2", ((TextView) lin.findViewById(R.id.tip)).getText().toString());
		assertEquals("下午三点可以吗？", ((TextView) lin.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, row(list, "黄女士").findViewById(R.id.tip).getVisibility());

		ChatListActivity chat = open(home, list, "林女士", ChatListActivity.class);
		assertEquals("101", chat.getIntent().getStringExtra("userId"));
		idleUntil(() -> ((ListView) chat.findViewById(R.id.listview)).getCount() == 10);
		assertEquals(View.INVISIBLE, row(list, "林女士").findViewById(R.id.tip).getVisibility());
		assertFalse(unreadFrom("101"));
		chat.finish();

		SystemActivity system = open(home, list, "系统消息", SystemActivity.class);
		idleUntil(() -> ((ListView) system.findViewById(R.id.listview)).getCount() == 2);
		system.finish();
		open(home, list, "黄女士", ChatListActivity.class).finish();
		assertTrue(State.where("messages", m -> State.str(m, "receive_user_id").equals("1") && !m.get("is_read").getAsBoolean()).isEmpty());

		home.findViewById(R.id.ll_find).performClick();
		idleUntil(() -> badge.getVisibility() == View.GONE);
	}

	private <T extends Activity> T open(HomeActivity home, PullToRefreshListView list, String name, Class<T> type) {
		View row = row(list, name);
		assertNotNull(name, row);
		ListView inner = (ListView) row.getParent();
		inner.performItemClick(row, inner.getPositionForView(row), 0);
		Intent next = nextActivity(home);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	private boolean unreadFrom(String sender) {
		return !State.where("messages", m -> State.str(m, "send_user_id").equals(sender)
				&& !m.get("is_read").getAsBoolean()).isEmpty();
	}

	/** The shown row whose name is the given one, or null. */
	private View row(PullToRefreshListView list, String name) {
		ViewGroup inner = (ViewGroup) list.getChildAt(0);
		for (int i = 0; i < inner.getChildCount(); i++) {
			TextView nameView = inner.getChildAt(i).findViewById(R.id.name);
			if (nameView != null && nameView.getText().toString().equals(name)) {
				return inner.getChildAt(i);
			}
		}
		return null;
	}

}
