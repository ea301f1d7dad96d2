/*
 * Checks for an app update when the home screen starts. A cached forced update is shown at once;
 * otherwise the server is asked, and its reply is passed to showUpdateDialog. versionInfo keeps
 * the cached record so the dialog can tell whether the user already refused that same version.
 */
package com.melreza.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.VersionInfo;
import com.melreza.basic.BasicApp;
import com.melreza.basic.BasicFragmentActivity;
import com.melreza.widget.ConfirmDialog;

/**
 * 首页基本类
 */
public class AbsHomeActivity extends BasicFragmentActivity {

    private VersionInfo versionInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        versionInfo = VersionInfo.read();
        if (versionInfo != null && versionInfo.isForce()) {
            // 强制升级
            showUpdateDialog(versionInfo);
        } else {
            // 查询版本更新
            HttpParams params = new HttpParams();
            params.put("client_type", "android");
            params.put("user_type", BasicApp.userType);
            // The reply is parsed into VersionInfo and comes back through onRequestSuccess.
            request("http://api.app.example/other/check_update", params, VersionInfo.class);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the app that home was entered each time this screen resumes.
        BasicApp.onEnterHome();
    }

    @Override
    public void onRequestStart(int id) {
    }

    @Override
    public void onRequestEnd(int id) {
    }

    @Override
    public void onRequestSuccess(int id, Object data) {
        showUpdateDialog((VersionInfo)data);
    }

    /**
     * 显示提升更新对话框
     */
    private void showUpdateDialog(VersionInfo data){
        // 显示更新提示
        if (data.getVersionCode() > BasicApp.versionCode && !TextUtils.isEmpty(data.getDownloadUrl()) &&!isFinishing()) {
            // The dialog is skipped only when the cached record was refused and has the same
            // version code. For example, a refused cached 12 with server 12 shows nothing, but
            // server 13 shows the dialog.
            if (versionInfo == null || !versionInfo.isRefuse() || versionInfo.getVersionCode() != data.getVersionCode()) {
                ConfirmDialog dialog = new ConfirmDialog(AbsHomeActivity.this, data.getContent(), "马上升级", "取消",new UpdateClickListener(this,data));
                // Back and outside taps do not dismiss it, so it can only be left through its two
                // buttons.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

}
