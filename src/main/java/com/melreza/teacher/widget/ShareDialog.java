/*
 * Shows a bottom sheet of share targets over the given activity. Every tap closes the sheet;
 * unless the tap was on cancel, the tapped icon is mapped to a SHARE_MEDIA value and handed to a
 * ShareController, which sends the share info. setShareInfo only stores the bean in that
 * controller, and share reads it when a target is tapped, so it can be called before or after the
 * sheet is shown.
 */
package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ShareInfoBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享对话框：选择平台后分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private final ShareController controller;

	public ShareDialog(BasisActivity activity) {
		super(activity, R.style.DialogTransparent);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Gravity and window animation are set on the window in the constructor, before the
		// content view exists, which anchors the sheet to the bottom edge.
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim);

		controller = new ShareController(activity);
	}

	public void setShareInfo(ShareInfoBean shareInfo) {
		controller.setShareInfo(shareInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent, so the layout's own width params are dropped; the minimum
		// width below takes their place.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_share_view, null);
		// Stretches the sheet across the window width.
		view.setMinimumWidth(10000);
		setContentView(view);

		findViewById(R.id.iv_weixin).setOnClickListener(this);
		findViewById(R.id.iv_friend).setOnClickListener(this);
		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_qzone).setOnClickListener(this);
		findViewById(R.id.iv_sina_weibo).setOnClickListener(this);
		findViewById(R.id.iv_tencent_weibo).setOnClickListener(this);
		findViewById(R.id.iv_sms).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	/**
	 * The host forwards its results here. The share service used here starts no screen of its
	 * own (no platform sign-in), so there is nothing to handle.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		// The sheet closes first on every tap, cancel included, before any share starts.
		dismiss();
		SHARE_MEDIA platform = null;
		switch (v.getId()) {
		case R.id.iv_weixin:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.iv_friend:
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case R.id.iv_qq:
			platform = SHARE_MEDIA.QQ;
			break;
		case R.id.iv_qzone:
			platform = SHARE_MEDIA.QZONE;
			break;
		case R.id.iv_sina_weibo:
			platform = SHARE_MEDIA.SINA;
			break;
		case R.id.iv_tencent_weibo:
			platform = SHARE_MEDIA.TENCENT;
			break;
		case R.id.iv_sms:
			platform = SHARE_MEDIA.SMS;
			break;
		}
		// btn_cancel leaves platform null and only closes the sheet.
		if (platform != null) {
			controller.share(platform);
		}
	}
}
