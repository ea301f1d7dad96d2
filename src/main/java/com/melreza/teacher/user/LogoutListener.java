/*
 * Confirm listener for the logout dialog in UserFragment. On confirm it removes the saved login,
 * clears the in-memory one, calls BasisApp.setJPushAlias and opens the home screen. Cancelling
 * leaves the user logged in.
 */
package com.melreza.teacher.user;

import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.widget.ConfirmDialog;

/**
 * 注销到首页
 */
class LogoutListener implements ConfirmDialog.ConfirmDialogListener {

    final UserFragment fragment;

    LogoutListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // remove is called on the bean before the field is nulled; reversing these two lines would
        // call it on null.
        BasisApp.loginBean.remove(fragment.getActivity());
        BasisApp.loginBean = null;
        BasisApp.setJPushAlias();
        HomeActivity.start(fragment.getActivity());
    }

    @Override
    public void onCancel() {
    }

}
