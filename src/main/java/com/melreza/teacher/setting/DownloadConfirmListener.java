/*
 * Handles the buttons of the update prompt. Confirming builds an ACTION_VIEW intent for the
 * server-supplied download URL and starts it from SettingActivity, so whichever app handles that
 * URL opens it. Cancelling does nothing.
 */
package com.melreza.teacher.setting;

import android.content.Intent;
import android.net.Uri;

import com.melreza.teacher.bean.UpdateBean;
import com.melreza.teacher.widget.ConfirmDialog;

/**
 * 版本更新监听
 */
class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final SettingActivity activity;
    private final UpdateBean bean;

    DownloadConfirmListener(SettingActivity activity, UpdateBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownloadUrl()));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

}
