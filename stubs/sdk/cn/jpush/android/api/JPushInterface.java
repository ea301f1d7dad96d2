// Stand-in for the JPush push SDK: no network and no push service. The action and extra names
// are plain distinct strings; a run delivers a push by broadcasting an intent with one of the
// actions (and the extras) to the app's receiver: sendCustomMessage does so for a message sent to
// this device's alias (the API replacement calls it), openNotification for a tapped local
// notification. Local notifications are kept in a list that tests read, and setAlias answers its
// callback with 0 (success) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.api.EXTRA_MSG_ID";

	private static final List<JPushLocalNotification> localNotifications = new ArrayList<JPushLocalNotification>();

	private static Context appContext;
	private static String deviceAlias = "";
	private static int messageCount;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		deviceAlias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, Collections.<String>emptySet());
			}
		});
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		localNotifications.add(notification);
	}

	/**
	 * The notifications added so far, oldest first; tests may clear it.
	 */
	public static List<JPushLocalNotification> getLocalNotifications() {
		return localNotifications;
	}

	/**
	 * Stands in for the push service: a custom message for an alias reaches the app's receiver as
	 * ACTION_MESSAGE_RECEIVED with the message as EXTRA_EXTRA (on the main looper), when the app was
	 * initialised and that alias is this device's.
	 */
	public static void sendCustomMessage(final String alias, final String extras) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appContext != null && !alias.isEmpty() && alias.equals(deviceAlias)) {
					broadcast(ACTION_MESSAGE_RECEIVED, extras);
				}
			}
		});
	}

	/**
	 * Stands in for the user tapping a local notification: ACTION_NOTIFICATION_OPENED with its extras.
	 */
	public static void openNotification(JPushLocalNotification notification) {
		broadcast(ACTION_NOTIFICATION_OPENED, notification.getExtras());
	}

	private static void broadcast(String action, String extras) {
		Intent intent = new Intent(action);
		intent.addCategory(appContext.getPackageName());
		intent.setPackage(appContext.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		intent.putExtra(EXTRA_MSG_ID, String.valueOf(++messageCount));
		appContext.sendBroadcast(intent);
	}
}
