package com.melreza.user.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvebex.library.http.HttpParams;
import com.melreza.a.ShareInfo;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.basic.ImageLoader;
import com.melreza.teacher.R;
import com.melreza.widget.AvatarView;
import com.melreza.widget.ShareView;

/**
 * 邀请二维码分享界面
 */
public class InviteEnterActivity extends BaseActivity {
    private AvatarView qrCodeView;
    private ShareView shareView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_invite_enter);
        setTitle(R.string.invite_enter);
        showBackButton();
        qrCodeView = (AvatarView) findViewById(R.id.iv_qrcode);
        shareView = (ShareView) findViewById(R.id.share_view);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_type", BasicApp.userType);
        // The response arrives in onRequestSuccess as a ShareInfo. The content requested depends
        // on the app-wide user type.
        request("http://api.tutor-app.example/other/share_invite_enter", httpParams, ShareInfo.class);
    }

    @Override
    public void onRequestSuccess(int type, Object t) {
        ShareInfo info = (ShareInfo) t;
        // An empty title from the server is replaced with a fixed default before the info reaches
        // the share view, so shares never go out untitled.
        if (TextUtils.isEmpty(info.getTitle())) {
            info.setTitle("家教通-就是请家教");
        }
        ImageLoader.displayImage(qrCodeView, info.getQRCode(), 720);
        shareView.bindShare(this, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the share view starts are forwarded to it, because it cannot
        // receive them itself.
        shareView.onActivityResult(requestCode, resultCode, data);
    }
}
