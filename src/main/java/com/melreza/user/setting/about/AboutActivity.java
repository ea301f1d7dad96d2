/*
 * Shows the about screen: the app name with the version, a service phone number, and rows for the
 * phone, WeChat, help, feedback and the service terms. Views are bound in initView and filled in
 * initData, and a single onClick switch routes each row to a dialog, a clipboard copy or another
 * activity.
 */
package com.melreza.user.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreza.basic.BasicApp;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.user.setting.about.feedback.FeedbackActivity;
import com.melreza.user.setting.about.help.HelpListActivity;
import com.melreza.user.setting.about.service.ServiceActivity;
import com.melreza.widget.ConfirmDialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	private LinearLayout telLayout;
	private TextView telText;
	private LinearLayout weixinLayout;
	private LinearLayout helpLayout;
	private LinearLayout feedbackLayout;

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
		setTitle(R.string.about_us);

		initBackButton();

		versionText = (TextView) findViewById(R.id.tv_version);
		telLayout = (LinearLayout) findViewById(R.id.ll_tel);
		telLayout.setOnClickListener(this);
		telText = (TextView) findViewById(R.id.tv_tel);
		weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
		weixinLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) findViewById(R.id.ll_help);
		helpLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		feedbackLayout.setOnClickListener(this);
		
		findViewById(R.id.tv_service).setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData(Bundle savedInstanceState) {
		// Joins the app name resource, " V" and BasicApp.versionName. For example, a versionName
		// of 2.1 gives "<app name> V2.1".
		versionText.setText(getText(R.string.about_app_name) + " V"
				+ BasicApp.versionName);
		telText.setText("4000-000-000");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tel:
			// Opens a confirm dialog with confirm and cancel labels. The action on confirm is left
			// to CallServiceListener, which gets this activity.
			ConfirmDialog dialog = new ConfirmDialog(this,
					"咨询、投诉与建议可拨打客服电话","拨打","取消",
					new CallServiceListener(this));
			dialog.show();
			break;
		case R.id.ll_weixin:
			// Uses the older android.text.ClipboardManager, which the method's deprecation
			// suppression covers. The WeChat account text is copied from a string resource, and a
			// toast tells the user to search for it in WeChat.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(getResources().getText(R.string.weixin_number));
			showToast((CharSequence) "复制成功，可在微信中搜索并关注我们");
			break;
		case R.id.ll_help:
			startActivity(new Intent(this, HelpListActivity.class));
			break;
		case R.id.ll_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.tv_service:
			startActivity(new Intent(this, ServiceActivity.class));
			break;
		}
	}
}
