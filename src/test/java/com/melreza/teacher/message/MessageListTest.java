/*
 * Checks the message tab's conversation list against the stub's seeded messages. It opens each
 * unread conversation and confirms the server's unread count for the teacher reaches zero. Home's
 * badge then hides once another tab is shown.
 */
package com.melreza.teacher.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.message.system.SystemActivity;

import org.junit.Test;

import apistub.State;

/**
 * The conversation list on Home's message tab: rows with the last message and unread count;
 * opening a conversation clears its count, and the Home badge goes once all are read.
 */
public class MessageListTest extends MessageTestCase {

	@Test
	public void conversationsShowUnreadCountsThatOpeningClears() {
		openMessageTab();
		View badge = home.findViewById(R.id.iv_message_tip);
		// Before any conversation is opened, the seeded unread messages keep Home's badge visible.
		assertEquals(View.VISIBLE, badge.getVisibility());
		show(home);
		assertEquals(3, conversations.getCount());
		assertEquals("我的消息", text(home.getCurrentFragment().getView(), R.id.tv_topbar_title));
		// The first parent's row shows two unread and her last message; the other parent's row
		// also carries a count.
		assertEquals("2", text(row("林女士"), R.id.tip));
		assertEquals("下午三点可以吗？", text(row("林女士"), R.id.content));
		assertEquals(View.VISIBLE, row("黄女士").findViewById(R.id.tip).getVisibility());

		ChatListActivity chat = openConversation("林女士", ChatListActivity.class);
		// The row passes the parent's id as userId; the chat then loads its ten-item first page.
		assertEquals("101", chat.getIntent().getStringExtra("userId"));
		idleUntil(() -> ((ListView) chat.findViewById(R.id.listview)).getCount() == 10);
		// Opening marks that conversation read: its tip turns INVISIBLE and two unread remain on
		// the server.
		assertEquals(View.INVISIBLE, row("林女士").findViewById(R.id.tip).getVisibility());
		assertEquals(2, unread());
		chat.finish();

		SystemActivity system = openConversation("系统消息", SystemActivity.class);
		idleUntil(() -> ((ListView) system.findViewById(R.id.listview)).getCount() == 2);
		system.finish();
		openConversation("黄女士", ChatListActivity.class).finish();
		// The system and other parent's conversations hold the rest; the server count falls
		// asynchronously, so the test idles for zero.
		idleUntil(() -> unread() == 0);

		// The test switches to another tab before waiting for the badge to hide.
		home.findViewById(R.id.ll_find).performClick();
		idleUntil(() -> badge.getVisibility() == View.GONE);
	}

	/** The teacher's unread messages on the server. */
	private int unread() {
		// Counts stored messages whose receiver is id 1, the seeded teacher, and whose is_read is
		// false.
		return State.where("messages", m -> State.str(m, "receive_user_id").equals("1") && !m.get("is_read").getAsBoolean()).size();
	}

}
