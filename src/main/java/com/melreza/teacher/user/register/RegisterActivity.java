/*
 * First step of sign-up: the user enters a phone number, an SMS code and an invitation code.
 * sendCode and checkCode validate the number and ask the server to send or verify a code. A sent
 * code starts RegisterCountdownTask on handler, and a verified one opens SetPwdActivity with
 * isForget false and the three values. A failed send shows a TipDialog with the server's message.
 * When SetPwdActivity ends with RESULT_OK and data, this screen passes that result to its caller
 * and closes.
 */
package com.melreza.teacher.user.register;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.widget.TipDialog;

/**
 * 注册页面
 */
public class RegisterActivity extends BasisActivity implements OnClickListener {

	/** 请求码，发送验证码 */
	private static final int REQUEST_SEND_CODE = 1;

	/** 请求码，检查验证码 */
	private static final int REQUEST_CHECK_CODE = 2;

	/** 倒计时的总秒数 */
	private static final int COUNTDOWN_SECONDS = 60;

	/** 手机号码 */
	EditText mobileEdit;

	/** 发送验证码 */
	TextView sendCodeView;

	/** 验证码 */
	EditText codeEdit;

	/** 邀请码 */
	private EditText invitationEdit;
	
	/** 同意协议 */
	private TextView agreeView;

	/** 用户服务条款 */
	private TextView protocolView;

	/** 下一步 */
	Button nextButton;

	/** 手机号码 */
	private String mobile;

	/** 验证码 */
	private String code;

	/** 邀请码 */
	private String invitation;

	Handler handler = new Handler();
	int countdown = COUNTDOWN_SECONDS;

	private TextWatcher watcherMobile = new RegisterPhoneWatcher(this);

	private TextWatcher watcherCode = new RegisterCodeWatcher(this);

	/**
	 * Posted on handler after a successful send; it is cleared before each new post and in
	 * onDestroy.
	 */
	Runnable runnable = new RegisterCountdownTask(this);

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_register);
		setTitle(R.string.register);
		showBackButton();

		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		mobileEdit.addTextChangedListener(watcherMobile);

		sendCodeView = (TextView) findViewById(R.id.tv_send);
		sendCodeView.setOnClickListener(this);

		codeEdit = (EditText) findViewById(R.id.edit_code);
		codeEdit.addTextChangedListener(watcherCode);

		invitationEdit = (EditText) findViewById(R.id.edit_invitation);

		agreeView = (TextView) findViewById(R.id.tv_agree);
		agreeView.setSelected(true);

		protocolView = (TextView) findViewById(R.id.tv_protocol);
		// A click on this label opens ProtocolActivity, which loads the agreement text.
		protocolView.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			sendCode();
			break;

		case R.id.btn_next:
			checkCode();
			break;

		case R.id.tv_protocol:
			startActivity(new Intent(this, ProtocolActivity.class));
			break;

		default:
			break;
		}
	}

	/** 发送验证码 */
	private void sendCode() {
		final String mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpParams params = new HttpParams();
		params.put("mobile", mobile);
		// The register type marks which flow the code is for; the other screens send
		// forget_password and update_mobile.
		params.put("type", "register");
		request("http://api.teachapp.example/other/get_smscode", params, REQUEST_SEND_CODE);
	}

	/** 检查验证码 */
	private void checkCode() {
		// All three values are kept in fields because the success callback hands them to
		// SetPwdActivity. The invitation is read but not validated, so it may be empty.
		mobile = mobileEdit.getText().toString();
		code = codeEdit.getText().toString();
		invitation = invitationEdit.getText().toString();
		if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpParams params = new HttpParams();
		params.put("mobile", mobile);
		params.put("smscode", code);
		request("http://api.teachapp.example/other/check_smscode", params, REQUEST_CHECK_CODE);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_SEND_CODE: {
			BasisBean basis = (BasisBean) result;
			Toast.makeText(this, basis.getStatusInfo(), Toast.LENGTH_SHORT)
					.show();
			// Locks the send label until the countdown ends. Clearing pending steps first keeps a
			// single chain, so countdown drops once per second.
			sendCodeView.setOnClickListener(null);
			sendCodeView.setTextColor(getResources().getColor(R.color.color_I));
			handler.removeCallbacks(runnable);
			handler.post(runnable);
			break;
		}

		case REQUEST_CHECK_CODE: {
			// With isForget false, SetPwdActivity sends the register request, whose LoginBean
			// reply it stores as the current login.
			Intent it = new Intent(this, SetPwdActivity.class);
			it.putExtra("mobile", mobile);
			it.putExtra("code", code);
			it.putExtra("invitation", invitation);
			it.putExtra("isForget", false);
			// Started under REQUEST_SEND_CODE, which is the code onActivityResult checks.
			startActivityForResult(it, REQUEST_SEND_CODE);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onResponseFailure(int requestCode, Object result) {
		// Only a failed send replaces the base failure handling, with a TipDialog that shows the
		// server's status text and a single button. Failures of the check request still go to
		// super.
		if (requestCode == REQUEST_SEND_CODE) {
			BasisBean basis = (BasisBean) result;
			TipDialog tipDialog = new TipDialog(this, basis.getStatusInfo(),
					"知道了", new RegisterOptionListener(this));
			tipDialog.show();
		} else {
			super.onResponseFailure(requestCode, result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SEND_CODE) {
			// Any other outcome leaves this screen open for another try. On success, the
			// SetPwdActivity intent with its "mobile" extra is passed up.
			if (resultCode == RESULT_OK && data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending countdown step so that it does not run after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
