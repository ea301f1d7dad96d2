package com.melreza.teacher.user;

import android.content.Intent;
import android.net.Uri;

import com.melreza.teacher.widget.ConfirmDialog;

/**
 * 拨打客服电话监听
 */
class CallHotlineListener implements ConfirmDialog.ConfirmDialogListener {

    final UserFragment fragment;

    CallHotlineListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000-000-000"));
        fragment.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

}
