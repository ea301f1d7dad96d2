package com.melreza.teacher.widget;

import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ShareInfoBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.SocialService;

/**
 * Sends the share content to a platform through the share service; ShareResultListener shows the
 * progress and the result on the activity.
 */
class ShareController {

	final BasisActivity activity;
	private ShareInfoBean shareInfo;

	ShareController(BasisActivity activity) {
		this.activity = activity;
	}

	void setShareInfo(ShareInfoBean shareInfo) {
		this.shareInfo = shareInfo;
	}

	void share(SHARE_MEDIA platform) {
		// Without share info (absent from the response) the share goes out with empty content.
		SocializeEntity entity = shareInfo == null ? new SocializeEntity(null, null, null, null)
				: new SocializeEntity(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImage());
		SocialService.share(activity, platform, entity, new ShareResultListener(this));
	}
}
