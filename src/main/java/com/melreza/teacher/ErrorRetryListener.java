/*
 * Answers LoadingActivity's error dialog: confirming reruns initData(null), restarting the
 * two-second delayed start, and cancelling closes the activity.
 */
package com.melreza.teacher;

import com.melreza.teacher.widget.ConfirmDialog;

//请求失败重试对话框监听器
class ErrorRetryListener implements ConfirmDialog.ConfirmDialogListener {


    final LoadingActivity activity;

    ErrorRetryListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.initData(null);  //再次初始化，重新请求
    }

    @Override
    public void onCancel() {
        activity.finish();  //点击取消后，关闭活动
    }

}
