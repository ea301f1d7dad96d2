/*
 * Confirm listener for the hotline dialog in UserFragment. On confirm it starts a tel: intent from
 * the fragment; the intent dials directly or opens the dialer depending on the phone permission.
 * Cancelling does nothing.
 */
package com.melreza.teacher.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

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
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it the dialer opens.
        String action = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        // The dialled number is the same one UserFragment shows in its hotline row.
        Intent intent = new Intent(action, Uri.parse("tel:4000-000-000"));
        // Starting through the fragment uses its host activity, so this relies on the fragment
        // still being attached when the user confirms.
        fragment.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

}
