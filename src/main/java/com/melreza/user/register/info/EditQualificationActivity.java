/*
 * Edits a single line of teaching qualifications and returns it to the screen that opened this
 * one. initData pre-fills the field from the "content" extra. Tapping the tick rejects empty text
 * with a prompt; otherwise it hides the keyboard and finishes with RESULT_OK, returning the text
 * under the same "content" key. Back closes with the default cancelled result and hides the
 * keyboard too.
 */
package com.melreza.user.register.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

/**
 * 编辑教师资历
 */
public class EditQualificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_qualification);
        setTitle(R.string.teacher_qualifications);
        showBackButton();
        setRightButton(R.drawable.ic_tick, this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    public void initData(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Before the first edit the caller passes null, and setText shows that as an empty
            // field.
            contentEdit.setText(extras.getString("content"));
        }
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so text made only of spaces passes the check below.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请用一句话描述您的任教资历(30字内)");
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, before the result is set
        // and the screen finishes.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first; the edit's window token is still used afterwards to
        // hide the keyboard.
        super.onBackPressed();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }
}
