/*
 * Shows an invitation QR code and a share sheet for it. initView builds the layout and a
 * ShareDialog, and initData posts a request with user_type "teacher" whose ShareInfoBean result
 * reaches onResponseSuccess. That callback falls back to a fixed title when the server sends none,
 * loads the QR image, hands the bean to the dialog and opens it, then adds a top-right button that
 * reopens the same dialog through onClick. Every method after initView uses the dialog created
 * there, so initView has to run first.
 */
package com.melreza.teacher.user.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvebex.library.http.HttpParams;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.bean.ShareInfoBean;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.R;
import com.melreza.teacher.widget.ShareDialog;

/**
 * 邀请二维码分享界面
 */
public class InviteActivity extends BasisActivity implements View.OnClickListener {
    /**
     * Filled from the bean's QR code address in onResponseSuccess; it stays empty until the
     * request returns.
     */
    private ImageView qrCodeView;
    /**
     * One dialog per activity, reused for the automatic show after loading and for each tap on the
     * top-right button.
     */
    private ShareDialog shareView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_invite);
        setTitle(R.string.invite_occupancy);
        showBackButton();
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        shareView = new ShareDialog(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_type", "teacher");
        // The response arrives in onResponseSuccess as a ShareInfoBean. The content requested depends
        // on the app-wide user type.
        request("http://api.tutor-app.example/other/share_invite_enter", httpParams, ShareInfoBean.class);
    }

    @Override
    public void onResponseSuccess(int type, Object t) {
        ShareInfoBean info = (ShareInfoBean) t;
        // TextUtils.isEmpty treats null as empty too, so a missing title also gets the fixed
        // fallback.
        if (TextUtils.isEmpty(info.getTitle())) {
            info.setTitle("家教通-就是请家教");
        }
        // The DisplayView pairs the target view with the image address, and the app-wide bitmap
        // handler does the loading.
        BasisApp.bitmapHandler.loadBitmap(new DisplayView(qrCodeView, info.getQRCode()));
        // The info is set before show, so the dialog opens with this response's content.
        shareView.setShareInfo(info);
        shareView.show();
        // the top-right button opens the share sheet again
        showRightButton(R.drawable.ic_share, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the dialog as well, whatever its request code.
        shareView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The top-right button is the only view given this listener, so every click reopens the
        // share sheet.
        shareView.show();
    }
}
