/*
 * Click handler for a row's delete button. It passes the row's subject id straight to the list
 * activity's deleteSubject, reached through the adapter, with no confirmation step.
 */
package com.melreza.teacher.user.subject;

import android.view.View;

import com.melreza.teacher.bean.SubjectItemBean;

class ItemDeleteClickListener implements View.OnClickListener {

    final SubjectListAdapter adapter;

    private final SubjectItemBean bean;

    ItemDeleteClickListener(SubjectListAdapter adapter, SubjectItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.deleteSubject(bean.getSubjectId());
    }
}
