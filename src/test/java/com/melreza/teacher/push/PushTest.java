/*
 * Stores text messages through the stub, which pushes them to the app, and follows where each
 * lands. A message from the open chat's sender joins that chat. Any other message for the teacher
 * becomes a local notification recorded by the push library, and the conversation list row
 * updates. Opening the recorded notifications must start the matching chat or the system notices
 * from the application context.
 */
package com.melreza.teacher.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melreza.teacher.R;
import com.melreza.teacher.message.MessageTestCase;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.message.system.SystemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.MessageRoutes;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

/**
 * Pushes of messages the server stores for the teacher: the conversation list refreshes; the open
 * chat of the sender gets the message, else it becomes a notification, which opens that chat (or
 * the system notices) when tapped.
 */
public class PushTest extends MessageTestCase {

	@Test
	public void aReplyGoesToTheOpenChatOrBecomesANotificationThatOpensIt() {
		// Taken before anything runs; the base class's setup cleared this list, so its size counts
		// only this test's notifications.
		List<JPushLocalNotification> notifications = JPushInterface.getLocalNotifications();
		openMessageTab();
		ChatListActivity chat = openConversation("林女士", ChatListActivity.class);
		ListView messages = chat.findViewById(R.id.listview);
		idleUntil(() -> messages.getCount() == 10);

		// From the open chat's parent (101) to the teacher: it joins the chat as item 11 and posts
		// no notification.
		store("101", "1", "好的，那就下午三点。");
		idleUntil(() -> messages.getCount() == 11);
		assertTrue(notifications.isEmpty());

		// From another parent while chat 101 is open: one notification whose id is the sender's,
		// 103, with her name as title; the open chat stays at 11.
		store("103", "1", "老师，下周的课还上吗？");
		idleUntil(() -> notifications.size() == 1);
		assertEquals(11, messages.getCount());
		JPushLocalNotification notification = notifications.get(0);
		assertEquals(103, notification.getNotificationId());
		assertEquals("黄女士", notification.getTitle());
		assertEquals("老师，下周的课还上吗？", notification.getContent());
		idleUntil(() -> row("黄女士") != null && "老师，下周的课还上吗？".equals(text(row("黄女士"), R.id.content)));
		// That conversation's row now shows her message with a count of 2.
		assertEquals("2", text(row("黄女士"), R.id.tip));

		// The message to user 2 is not the teacher's and adds no notification; the one from 0 adds
		// the second, titled as system messages.
		store("102", "2", "王老师好");
		store("0", "1", "您的资料已通过审核。");
		idleUntil(() -> notifications.size() == 2);
		assertEquals("系统消息", notifications.get(1).getTitle());

		// Opening starts the chat with the sender's id and name from outside an activity, hence
		// NEW_TASK.
		JPushInterface.openNotification(notification);
		Intent opened = nextStarted();
		assertEquals(ChatListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("103", opened.getStringExtra("userId"));
		assertEquals("黄女士", opened.getStringExtra("userName"));
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		JPushInterface.openNotification(notifications.get(1));
		assertEquals(SystemActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private void store(String from, String to, String content) {
		JsonObject message = new JsonObject();
		message.addProperty("send_user_id", from);
		message.addProperty("receive_user_id", to);
		message.addProperty("content_type", "text");
		message.addProperty("content", content);
		MessageRoutes.store(message);
	}

	/**
	 * Polls the application's started activities, since a notification starts from the app
	 * context; the one-slot array lets the lambda hand out what it read.
	 */
	private Intent nextStarted() {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

}
