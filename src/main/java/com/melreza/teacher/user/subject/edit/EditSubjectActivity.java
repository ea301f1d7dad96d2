/*
 * Lets a teacher pick a subject and set up to three prices, one per teaching mode, then saves them
 * with one request. initView binds the views. initData fills them from the intent extras and loads
 * the subject tree from the cache, fetching it again when the cache is missing or expired. A tap
 * on the subject row opens a picker popup, created on first use. submitSubject checks the input
 * and sends comma-joined price and mode lists. The shared edited flag is set by PriceTextWatcher
 * and by subject selection, and decides whether leaving asks to save.
 */
package com.melreza.teacher.user.subject.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.SubjectItemBean;
import com.melreza.teacher.bean.SubjectTypeItemBean;
import com.melreza.teacher.bean.SubjectTypeListBean;
import com.melreza.teacher.bean.TeachWayBean;
import com.melreza.teacher.widget.ConfirmDialog;
import com.melreza.teacher.widget.SubjectPickerPopup;

/**
 * Screen for adding a new subject or editing an existing one.
 */
public class EditSubjectActivity extends BasisActivity implements View.OnClickListener, SubjectPickerPopup.SubjectSelectListener {

    /**
     * Request codes passed to request() and handed back to onResponseSuccess, which uses them to
     * tell the subject-list load from the save.
     */
    private static final int REQUEST_GET_SUBJECT_LEVEL_LIST = 1;
    private static final int REQUEST_EDIT_SUBJECT = 2;

    // Row that opens the subject picker.
    private View contentLayout;
    // Indicate subject name.
    private TextView subjectText;

    // Different prices are defined for different teaching modes.
    EditText studentText;
    /**
     * These three fields are package-private because PriceTextWatcher reads them and rewrites them
     * directly.
     */
    EditText teacherText;
    EditText addressText;

    private TextView tipText;

    /**
     * One watcher instance is attached to all three price fields, so a change in any of them runs
     * the checks on all three.
     */
    private TextWatcher watcher = new PriceTextWatcher(this);

    // Pre-defined subjects are contained by the server.
    private SubjectTypeListBean subjectAllList;
    // Subject being edited, null when adding a new one.
    private SubjectItemBean subjectSelectedList;

    private SubjectPickerPopup subjectPickerPopup;

    /**
     * Cleared only after a successful save. onBackPressed uses it to decide whether to show the
     * save prompt.
     */
    boolean edited = false;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_edit_subject);

        showBackButton();
        showRightButton(R.drawable.ic_tick, this);

        contentLayout = findViewById(R.id.ll_subject);
        contentLayout.setOnClickListener(this);
        subjectText = (TextView) findViewById(R.id.tv_subject);

        studentText = (EditText) findViewById(R.id.edit_student_price);
        teacherText = (EditText) findViewById(R.id.edit_teacher_price);
        addressText = (EditText) findViewById(R.id.edit_address_price);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle b = getIntent().getExtras();
        // A missing "SubjectItemBean" extra means add mode. In that case subjectSelectedList stays
        // null, which submitSubject and the request parameters rely on.
        subjectSelectedList = (SubjectItemBean) b.get("SubjectItemBean");
        if (subjectSelectedList != null) {
            setTitle(R.string.edit_subject);
            subjectText.setText(subjectSelectedList.getSubjectName());
            // Mode ids "1", "2" and "3" map to the student, teacher and address price fields.
            // Other ids are ignored, and a later entry with the same id overwrites an earlier one.
            for (TeachWayBean wb : subjectSelectedList.getWayList()) {
                if ("1".equals(wb.getModeId())) {
                    studentText.setText(wb.getPrice());
                } else if ("2".equals(wb.getModeId())) {
                    teacherText.setText(wb.getPrice());
                } else if ("3".equals(wb.getModeId())) {
                    addressText.setText(wb.getPrice());
                }
            }
        } else {
            setTitle(R.string.add_subject);
        }
        tipText.setText(b.getString("tip"));

        // Watchers are attached only after the prefill above, so loading existing prices does not
        // mark the screen as edited.
        studentText.addTextChangedListener(watcher);
        teacherText.addTextChangedListener(watcher);
        addressText.addTextChangedListener(watcher);

        // The cached list counts as fresh until its timeout, which onResponseSuccess sets to one
        // hour after each fetch.
        subjectAllList = SubjectTypeListBean.read(this);
        // The data in cache is expired?
        if (subjectAllList == null || subjectAllList.getTimeout() < System.currentTimeMillis()) {
            request("http://api.melreza.com/other/get_subject_level_list", SubjectTypeListBean.class, REQUEST_GET_SUBJECT_LEVEL_LIST);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_subject:
            // With no list or an expired one, a tap only starts a fetch. The response caches the
            // list but does not open the popup, so the user has to tap again.
            if (subjectAllList == null || subjectAllList.getTimeout() < System.currentTimeMillis()) {
                request("http://api.melreza.com/other/get_subject_level_list", SubjectTypeListBean.class, REQUEST_GET_SUBJECT_LEVEL_LIST);
            } else {
                // The popup gets the list that is present when it is created. A list fetched later
                // is not passed to a popup that already exists.
                if (subjectPickerPopup == null) {
                    subjectPickerPopup = new SubjectPickerPopup(this);
                    subjectPickerPopup.setListener(this);
                    subjectPickerPopup.setSubjectList(subjectAllList);
                }
                subjectPickerPopup.showAsDropDown(contentLayout);
            }
            break;
        case R.id.iv_topbar_right:
            // Submit the edited contents.
            submitSubject();
        }
    }

    /**
     * Package-private so SubjectEditConfirmListener can also call it. On invalid input it only
     * shows a toast and the screen stays open.
     */
    final void submitSubject() {
        String student = studentText.getText().toString();
        String teacher = teacherText.getText().toString();
        String address = addressText.getText().toString();

        // Stays null if the picker was never opened. The existing subject's id is then used
        // instead.
        SubjectTypeItemBean selected = null;
        if (subjectPickerPopup != null) {
            selected = subjectPickerPopup.getSelectedItem();
        }

        // Checks run in order: a subject must exist, either chosen or already being edited, and at
        // least one price must be filled in.
        if (subjectSelectedList == null && selected == null) {
            Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(student) && TextUtils.isEmpty(teacher) && TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请至少填写一个价格", Toast.LENGTH_SHORT).show();
        } else {
            // Example: student "120", teacher empty, address "200" gives price "120,200" and mode
            // "1,3". The trailing-comma trim below is safe because the check above guarantees at
            // least one entry.
            StringBuilder price = new StringBuilder();
            StringBuilder mode = new StringBuilder();
            if (!TextUtils.isEmpty(student)) {
                price.append(student).append(",");
                mode.append("1,");
            }
            if (!TextUtils.isEmpty(teacher)) {
                price.append(teacher).append(",");
                mode.append("2,");
            }
            if (!TextUtils.isEmpty(address)) {
                price.append(address).append(",");
                mode.append("3,");
            }
            price.setLength(price.length() - 1);
            mode.setLength(mode.length() - 1);

            HttpParams p = new HttpParams();
            // A new picker choice takes precedence over the subject being edited. old_subject_id
            // is sent only in edit mode.
            if (selected != null) {
                p.put("subject_id", selected.getId());
            } else {
                p.put("subject_id", subjectSelectedList.getSubjectId());
            }
            if (subjectSelectedList != null) {
                p.put("old_subject_id", subjectSelectedList.getSubjectId());
            }
            p.put("price", price.toString());
            p.put("mode", mode.toString());
            request("http://api.melreza.com/teacher/edit_subject", p, REQUEST_EDIT_SUBJECT);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, Object httpObj) {
        switch (requestCode) {
        case REQUEST_GET_SUBJECT_LEVEL_LIST:
            subjectAllList = (SubjectTypeListBean) httpObj;
            subjectAllList.setTimeout(System.currentTimeMillis() + 60 * 60 * 1000); //Expired after one hour.
            subjectAllList.save(this);
            break;
        case REQUEST_EDIT_SUBJECT:
            // Cleared before finish, so a later back press does not prompt.
            edited = false;
            BasisBean bb = (BasisBean) httpObj;
            Toast.makeText(this, bb.getStatusInfo(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
            break;
        }
    }

    @Override
    public void onDismiss() {
        // Ignored.
    }

    @Override
    public void onSubjectSelected(SubjectTypeItemBean selectedItem01, SubjectTypeItemBean selectedItem02, SubjectTypeItemBean selectedItem03) {
        // Joins the chosen levels as "A / B / C". If the first level is null but a later one is
        // not, the text starts with " / ".
        StringBuilder text = new StringBuilder();
        if (selectedItem01 != null) {
            text.append(selectedItem01.getName());
        }
        if (selectedItem02 != null) {
            text.append(" / ").append(selectedItem02.getName());
        }
        if (selectedItem03 != null) {
            text.append(" / ").append(selectedItem03.getName());
        }
        subjectText.setText(text);
        edited = true;
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            // Saving or discarding is handled by SubjectEditConfirmListener.
            new ConfirmDialog(this, "是否保存修改?", "保存", "不保存", new SubjectEditConfirmListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }

}
