/*
 * Connects the save prompt's buttons: confirm runs submitSubject, which may only show a toast and
 * stay open, and cancel closes without saving.
 */
package com.melreza.teacher.user.subject.edit;

import com.melreza.teacher.widget.ConfirmDialog;

class SubjectEditConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final EditSubjectActivity activity;

    SubjectEditConfirmListener(EditSubjectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitSubject();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
    
}
