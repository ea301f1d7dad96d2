/*
 * Connects the save prompt's buttons: confirm reuses TimeActivity.onClick(null) as the save path,
 * which is safe because that method ignores its View, and cancel closes without saving.
 */
package com.melreza.teacher.user.time;

import com.melreza.teacher.widget.ConfirmDialog;

class TimeConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    
    final TimeActivity activity;

    TimeConfirmListener(TimeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onClick(null);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
    
}
