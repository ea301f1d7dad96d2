// Stand-in for the Umeng social SDK: the callbacks of SocialService.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {

	private SocializeListeners() {
	}

	/** A share: onStart, then onComplete with code 200 for success. */
	public interface SnsPostListener {

		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	/** A sign-in: onComplete with code 200 and the account info, or another code and null. */
	public interface SignInListener {

		void onComplete(SHARE_MEDIA platform, int code, Bundle info);
	}
}
