// Stand-in for the Umeng social SDK: no platform app and no network. share and signIn answer on
// the main looper with CODE_NOT_AVAILABLE ("not available here"); share calls onStart first.
// The last share is kept for tests.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SignInListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public final class SocialService {

	/** The code of every answer: the platform is not available here (200 would be success). */
	public static final int CODE_NOT_AVAILABLE = 40000;

	private static SHARE_MEDIA lastSharePlatform;
	private static SocializeEntity lastShareEntity;

	private SocialService() {
	}

	public static void share(Activity activity, final SHARE_MEDIA platform, final SocializeEntity entity,
			final SnsPostListener listener) {
		lastSharePlatform = platform;
		lastShareEntity = entity;
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, CODE_NOT_AVAILABLE, entity);
			}
		});
	}

	public static void signIn(Activity activity, final SHARE_MEDIA platform, final SignInListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, CODE_NOT_AVAILABLE, null);
			}
		});
	}

	/** The platform of the last share, or null. */
	public static SHARE_MEDIA getLastSharePlatform() {
		return lastSharePlatform;
	}

	/** The content of the last share, or null. */
	public static SocializeEntity getLastShareEntity() {
		return lastShareEntity;
	}
}
