/*
 * System settings screen. Most rows just start another activity. The update row instead asks the
 * server for the latest Android teacher build, and onResponseSuccess compares its versionCode with
 * BasisApp.versionCode. It either shows a toast saying the app is up to date, or opens a
 * ConfirmDialog whose DownloadConfirmListener opens the download URL.
 */
package com.melreza.teacher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.UpdateBean;
import com.melreza.teacher.setting.about.AboutActivity;
import com.melreza.teacher.setting.help.HelpListActivity;
import com.melreza.teacher.user.account.AccountSettingActivity;
import com.melreza.teacher.user.privacy.PrivacyActivity;
import com.melreza.teacher.widget.ConfirmDialog;

/**
 * 系统设置
 */
public class SettingActivity extends BasisActivity implements View.OnClickListener {

    /**
     * Shows the installed version name; it is filled once in initData.
     */
    private TextView versionText;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        showBackButton();

        findViewById(R.id.ll_account_setting).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_help).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.ll_about_us).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Relies on initView having run first, since versionText is only assigned there.
        versionText.setText(BasisApp.versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_setting:
                startActivity(new Intent(this, AccountSettingActivity.class));
                break;

            case R.id.ll_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;

            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

            case R.id.ll_help:
                startActivity(new Intent(this, HelpListActivity.class));
                break;

            case R.id.ll_update:
                // Only the update row sends a request, so UpdateBean is the only reply
                // onResponseSuccess gets here, and it does not check requestCode.
                HttpParams params = new HttpParams();
                params.put("client_type", "android");
                params.put("user_type", "teacher");
                request("http://api.teacher-app.example/other/check_update", params, UpdateBean.class);
                break;

            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, Object response) {
        UpdateBean bean = (UpdateBean) response;
        // An equal or older server version counts as current. For example, server 12 against local
        // 12 gives the toast, while server 13 against local 12 opens the dialog.
        if (bean.getVersionCode() <= BasisApp.versionCode) {
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog text is the server's update notes. The listener keeps the bean so that
            // confirming can open its download URL.
            ConfirmDialog dialog = new ConfirmDialog(this, bean.getContent(), "马上升级", "取消", new DownloadConfirmListener(this, bean));
            // Draws the "马上升级" confirm button in the emphasised style.
            dialog.setStyle(ConfirmDialog.STYLE_CONFIRM_EMPHASISED);
            // Gives the dialog window the system-alert type before show() is called.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

}
