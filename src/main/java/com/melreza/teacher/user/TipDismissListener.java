/*
 * Confirm listener for the profile-completeness tip dialog opened from UserFragment; its confirm
 * handler takes no action.
 */
package com.melreza.teacher.user;

import com.melreza.teacher.widget.TipDialog;

/**
 * 温馨提示页面监听事件
 */
class TipDismissListener implements TipDialog.OnConfirmListener {

    final UserFragment fragment;

    TipDismissListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {

    }

}
