/*
 * Lets the user enter an invitation code once, then sends it to the server and keeps it in the
 * session. initData reads the code from the session's user info. If a code is already set, the
 * field shows it read-only and the tick is hidden with no listener; otherwise the field is
 * editable and the tick submits. onClick sends the trimmed code, and only onRequestSuccess copies
 * that same code into the session, saves it and finishes with RESULT_OK. The invitationCode field
 * carries the typed code from onClick to that callback.
 */
package com.melreza.user.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.teacher.R;

/**
 * 输入邀请码界面
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit;
    private ImageView rightIcon;
    private String invitationCode;

    @Override
    public void initView() {
        setContentView(R.layout.activity_invite);
        setTitle(R.string.invitation_code);
        showBackButton();
        setRightButton(R.drawable.ic_tick, this);
        // The same top-right view is looked up so that initData can hide it and drop its listener
        // when a code already exists.
        rightIcon = (ImageView) findViewById(R.id.iv_top_right);
        codeEdit = (EditText) findViewById(R.id.edit_code);
    }

    @Override
    public void initData(Bundle bundle) {
        invitationCode = BasicApp.session.getUserInfo().getInvitationCode();
        codeEdit.setText(invitationCode);
        if (TextUtils.isEmpty(invitationCode)) {
            codeEdit.setEnabled(true);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        } else {
            codeEdit.setEnabled(false);
            // INVISIBLE rather than GONE, so the icon keeps its space in the title bar.
            rightIcon.setVisibility(View.INVISIBLE);
            rightIcon.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input made only of spaces becomes "" and shows the prompt below instead of
        // being sent.
        invitationCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(invitationCode)) {
            showToast(R.string.input_code);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("invite_code", invitationCode);
        request("http://api.tutor-app.example/user/set_invite_code", params);
    }

    @Override
    public void onRequestSuccess(int type, Object t) {
        // Uses the value stored in onClick, which is the code that was just sent.
        BasicApp.session.getUserInfo().setInvitationCode(invitationCode);
        BasicApp.session.save();
        setResult(RESULT_OK);
        finish();
    }
}
