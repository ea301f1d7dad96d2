/*
 * Shows the logged-in user's invitation code and lets it be set only while it is empty. If the
 * code is empty, the field can be edited and the tick button submits the trimmed text as
 * invite_code. On success, the code is written into the cached login bean, which is saved, and the
 * screen finishes with RESULT_OK. If a code is already set, the field is disabled and the button
 * is hidden with no listener, so it cannot be changed.
 */
package com.melreza.teacher.user.invitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;

public class InvitationActivity extends BasisActivity implements View.OnClickListener {

	private EditText contentEdit;
	private TextView tipView;
	private View rightButton;

	/**
	 * Holds the exact trimmed code that was sent, so onResponseSuccess stores what the server
	 * accepted.
	 */
	private String invitationCode;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_invitation);
		setTitle(R.string.my_invitation);
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);
		rightButton = findViewById(R.id.iv_topbar_right);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		tipView = (TextView) findViewById(R.id.tv_tip);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		String text = BasisApp.loginBean.getUserInfo().getInvitationCode();
		contentEdit.setText(text);
		if (TextUtils.isEmpty(text)) {
			// 未设置邀请码
			contentEdit.setEnabled(true);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		} else {
			// 已设置邀请码
			contentEdit.setEnabled(false);
			// INVISIBLE keeps the button's layout space. Removing the listener stops any further
			// submission.
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(null);
		}
		tipView.setText("邀请码是选填内容，是邀请注册的代码，一但填写，无法再更改。");
	}

	@Override
	public void onClick(View v) {
		// Trimming makes input made only of spaces count as empty, so it is never sent.
		invitationCode = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(invitationCode)) {
			Toast.makeText(this, R.string.input_invitation_code, Toast.LENGTH_SHORT).show();
			return;
		}
		HttpParams params = new HttpParams();
		params.put("invite_code", invitationCode);
		request("http://api.tutoring.example/user/set_invite_code", params);
	}

	@Override
	public void onResponseSuccess(int tag, Object object) {
		// The cached login bean is updated and saved before finishing, so the next time this
		// screen opens it shows the locked state.
		BasisApp.loginBean.getUserInfo().setInvitationCode(invitationCode);
		BasisApp.loginBean.save(this);
		Toast.makeText(this, ((BasisBean) object).getStatusInfo(), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

}
