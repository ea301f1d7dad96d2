/*
 * Handles JPush broadcasts. It logs registration ids and incoming notifications. For pass-through
 * messages and opened notifications it parses the extras into a ChatItemBean. A message from a
 * user whose chat screen is registered as a MessageListener goes straight to that listener.
 * Otherwise a local notification is posted, or, when a notification was opened, the system or chat
 * screen is started. Listeners live in static fields, so screens register and unregister
 * themselves, and one optional RefreshListener hears of every message or open.
 */
package com.melreza.teacher.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.belvebex.library.json.JSON;
import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.message.chatview.ChatTimeFormat;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.message.system.SystemActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * Static and shared by every receiver instance, so a screen stays referenced here until it
     * removes itself.
     */
    private static ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

    public static void addListener(MessageListener listener) {
        // Removing first keeps each listener once and moves a re-added one to the end.
        listeners.remove(listener);
        listeners.add(listener);
    }

    public static void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * There is only one slot: setting a new listener replaces the old one, and null turns it off.
     */
    private static RefreshListener refreshListener;

    public static void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 透传消息");

            // This runs before parsing, so it fires even when the extras fail to parse.
            if (refreshListener != null) refreshListener.refresh();

            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                ChatItemBean bean = JSON.parseObject(extras, ChatItemBean.class);

                // 没有时间描述时，由秒级时间戳生成
                if (TextUtils.isEmpty(bean.getTimeDesc())) {
                    // Appending "000" turns a seconds timestamp into milliseconds, e.g. 1500000000
                    // becomes 1500000000000. A non-numeric time throws and ends handling in the
                    // catch below.
                    bean.setTimeDesc(ChatTimeFormat.formatChatTime(Long.parseLong(bean.getTime() + "000")));
                }

                for (MessageListener listener : listeners) {
                    // The first listener whose chat user id equals the sender's gets the message.
                    // The return skips the local notification.
                    if (bean.getUserId().equals(listener.getChatUserId())) {
                        listener.onMessage(bean);
                        return;
                    }
                }

                JPushLocalNotification ln = new JPushLocalNotification();
                // The sender's user id is used as the notification id, so it must parse as a long.
                ln.setNotificationId(Long.parseLong(bean.getUserId()));
                ln.setTitle(bean.getShowName());
                ln.setContent(bean.getContent());
                // The raw extras string travels with the notification.
                ln.setExtras(extras);

                JPushInterface.addLocalNotification(context, ln);
            } catch (Exception e) {
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Reports the open to the push service by message id.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            if (refreshListener != null) refreshListener.refresh();

            try {
                ChatItemBean bean = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), ChatItemBean.class);

                // 没有时间描述时，由秒级时间戳生成
                if (TextUtils.isEmpty(bean.getTimeDesc())) {
                    bean.setTimeDesc(ChatTimeFormat.formatChatTime(Long.parseLong(bean.getTime() + "000")));
                }

                for (MessageListener listener : listeners) {
                    if (bean.getUserId().equals(listener.getChatUserId())) {
                        // If a chat with this user is registered, it gets the message and no new
                        // screen is started.
                        listener.onMessage(bean);
                        return;
                    }
                }

                // Messages of type "system" open the system screen. Any other type opens the chat
                // with the sender, passing the sender's id and name.
                if ("system".equals(bean.getMsgType())) {
                    Intent i = new Intent(context, SystemActivity.class);
                    // NEW_TASK is required because a receiver's context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, ChatListActivity.class);
                    i.putExtra("userId", bean.getUserId());
                    i.putExtra("userName", bean.getShowName());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } catch (Exception e) {
                Log.w(TAG, "Failed to open notification: " + bundle.getString(JPushInterface.EXTRA_EXTRA), e);
            }
        }
    }

    /**
     * Implemented by chat screens. getChatUserId names the user whose incoming messages the screen
     * takes over.
     */
    public interface MessageListener {
        void onMessage(ChatItemBean bean);

        String getChatUserId();
    }

    public interface RefreshListener {
        void refresh();
    }
}
