/*
 * Confirm-dialog callback for a long-pressed subject. Confirming asks SubjectListActivity to
 * delete that subject by id, which starts the delete request, and cancelling does nothing.
 */
package com.melreza.teacher.user.subject;

import com.melreza.teacher.bean.SubjectItemBean;
import com.melreza.teacher.widget.ConfirmDialog;

class SubjectDeleteListener implements ConfirmDialog.ConfirmDialogListener {

    final SubjectListActivity activity;

    private final SubjectItemBean bean;

    SubjectDeleteListener(SubjectListActivity activity, SubjectItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        activity.deleteSubject(bean.getSubjectId());
    }

    @Override
    public void onCancel() {
    }
}
