/*
 * Shows the controller activity's loading indicator while a social share is posted, then hides it
 * and toasts success when the result code is 200 and failure for any other code.
 */
package com.melreza.teacher.widget;

import android.widget.Toast;

class ShareResultListener implements com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener {
	final ShareController controller;

	ShareResultListener(ShareController controller) {
		this.controller = controller;
	}

	@Override
	public void onStart() {
		controller.activity.showLoading();
	}

	@Override
	public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int eCode,
			com.umeng.socialize.bean.SocializeEntity postData) {
		controller.activity.hideLoading();

		if (eCode == 200) {
			Toast.makeText(controller.activity, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(controller.activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
