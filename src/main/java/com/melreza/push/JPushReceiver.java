/*
 * Turns JPush broadcasts into user-facing actions. When a custom message arrives, its extra JSON
 * is parsed into a PushMessageBean and, unless the static interceptor claims it, re-posted as a
 * local notification that carries the same JSON. When that notification is opened, the JSON is
 * parsed again to choose which conversation list to launch. The interceptor is shared process-wide
 * through a static field, so the last one set is consulted for each later message.
 */
package com.melreza.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.belvebex.library.json.JSON;
import com.melreza.bean.PushMessageBean;
import com.melreza.conversation.message.MessageConversationListActivity;
import com.melreza.conversation.system.SystemConversationListActivity;

// 极光推送
public class JPushReceiver extends BroadcastReceiver {

	// 消息拦截器
	public interface MessageInterceptor {

		// 拦截消息
		// @param msg 推送消息
		// @return 是否拦截处理
		public boolean intercept(PushMessageBean msg);
	}

	/**
	 * Process-wide hook; while it is null, no message is intercepted.
	 */
	private static MessageInterceptor interceptor;
	
	/**
	 * Passing null removes the hook.
	 */
	public static void setInterceptor(MessageInterceptor interceptor) {
		JPushReceiver.interceptor = interceptor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				// 接收到推送消息
				String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
				
				try {
					PushMessageBean msg = JSON.parseObject(extraJson, PushMessageBean.class);
					
					if (msg != null) {
						// 判断是否拦截
						if (interceptor == null || !interceptor.intercept(msg)) {
							// Reached when no interceptor is set or the interceptor returned
							// false, meaning it declined the message.
							JPushLocalNotification notification = new JPushLocalNotification();
							// The notification id is the sender's user id, so Long.parseLong
							// throws on a non-numeric id; the empty catch below absorbs it and no
							// notification is posted.
							notification.setNotificationId(Long.parseLong(msg.getUserId()));
							notification.setTitle(msg.getUserName());
							notification.setContent(msg.getContent());
							// The raw extra JSON is attached so the opened-notification branch can
							// parse the same bean back.
							notification.setExtras(extraJson);
							JPushInterface.addLocalNotification(context, notification);
						}
					}
				} catch (Exception e) {}
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				// 用户点击打开了通知
				String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
				
				try {
					PushMessageBean msg = JSON.parseObject(extraJson, PushMessageBean.class);
					
					// Only msgType "chat" opens the message conversation list; any other type goes
					// to the system conversation list.
					if (msg != null && "chat".equals(msg.getMsgType())) {
						Intent intent2 = new Intent(context, MessageConversationListActivity.class);
						intent2.putExtra("conversationItemBean", msg.toConversationItemBean());
						intent2.putExtra("messageConversationItemBean", msg.toMessageConversationItemBean());
						// A receiver's context is not an Activity, so starting an activity from it
						// needs FLAG_ACTIVITY_NEW_TASK.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					} else {
						Intent intent2 = new Intent(context, SystemConversationListActivity.class);
						intent2.putExtra("conversationItemBean", msg.toConversationItemBean());
						intent2.putExtra("systemConversationItemBean", msg.toSystemConversationItemBean());
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}
				} catch (Exception e) {
					Log.w("JPushReceiver", "Failed to open notification: " + extraJson, e);
				}
			}
		}
	}
}
