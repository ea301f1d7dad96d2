/*
 * Lets the user move the account to a new phone number. initData shows the current login's number
 * masked, sendCode asks the server to text a code to the new number, and submit sends the
 * password, new number and code. Two text watchers and a countdown runnable share this activity's
 * package-private fields: the watchers recolour the send label and the confirm button from the
 * input lengths. The runnable starts only after a code is sent, counts countdown down once a
 * second on handler, and re-enables sending at the end. A successful change returns the new number
 * to the caller as the "mobile" extra with RESULT_OK.
 */
package com.melreza.teacher.user.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.EncryptUtils;
import com.belvebex.library.basis.gadget.ValidateUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;

/**
 * 变更手机号码页面
 */
public class ChangeMobileActivity extends BasisActivity implements OnClickListener {

	/** 请求码，发送验证码 */
	private static final int REQUEST_SEND_CODE = 1;

	/** 请求码，提交变更信息 */
	private static final int REQUEST_UPDATE_MOBILE = 2;

	/** 倒计时的总秒数 */
	private static final int COUNTDOWN_SECONDS = 60;

	/** 现手机号码显示 */
	private TextView tvMobile;

	/** 登录密码 */
	private EditText etPassword;

	/** 新手机号码 */
	EditText etNewMobile;

	/** 发送验证码 */
	TextView tvSend;

	/** 验证码 */
	EditText etCode;

	/** 确认 */
	Button btnConfirm;

	/** 手机号码 */
	private String newMobile;

	/**
	 * Runs the countdown steps on the thread that builds the activity. countdown equals
	 * COUNTDOWN_SECONDS when no countdown is running, and the watchers test this to decide whether
	 * sending looks available.
	 */
	Handler handler = new Handler();
	int countdown = COUNTDOWN_SECONDS;

	private TextWatcher watcherMobile = new NewMobileWatcher(this);

	private TextWatcher watcherCode = new CodeWatcher(this);

	Runnable runnable = new CountdownTask(this);

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_change_mobile);
		setTitle(R.string.rebinding_number);
		showBackButton();

		tvMobile = (TextView) findViewById(R.id.tv_mobile);

		etPassword = (EditText) findViewById(R.id.edit_password);

		etNewMobile = (EditText) findViewById(R.id.edit_new_mobile);
		etNewMobile.addTextChangedListener(watcherMobile);

		tvSend = (TextView) findViewById(R.id.tv_send);
		tvSend.setOnClickListener(this);

		etCode = (EditText) findViewById(R.id.edit_code);
		etCode.addTextChangedListener(watcherCode);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Masks the middle digits: 12345678901 is shown as 手机号码：123****8901. Both substrings need
		// at least 11 characters; a shorter stored number throws StringIndexOutOfBoundsException.
		String mobile = BasisApp.loginBean.getUserInfo().getMobile();
		StringBuilder sb = new StringBuilder();
		sb.append("手机号码：").append(mobile.substring(0, 3))
				.append("****").append(mobile.substring(7, 11));
		tvMobile.setText(sb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			submit();
			break;

		case R.id.tv_send:
			sendCode();
			break;

		default:
			break;
		}
	}

	/** 发送验证码 */
	private void sendCode() {
		final String mobile = etNewMobile.getText().toString();
		// Only the length is checked (exactly 11 characters), not the digits. The type value
		// differs per screen: update_mobile here, register and forget_password in the sign-up
		// screens.
		if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpParams params = new HttpParams();
		params.put("mobile", mobile);
		params.put("type", "update_mobile");
		request("http://api.teachapp.example/other/get_smscode", params, REQUEST_SEND_CODE);
	}

	/** 提交修改手机信息 */
	private void submit() {
		String password = etPassword.getText().toString();
		// newMobile is kept in a field because onResponseSuccess returns it to the caller after
		// the server replies.
		newMobile = etNewMobile.getText().toString();
		String code = etCode.getText().toString();

		if (!ValidateUtils.isValidPassword(password)) {
			Toast.makeText(this, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newMobile) || newMobile.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code only has to be non-empty. The six-character rule in the watchers changes only
		// the button's background, so confirm can be pressed with a code of any length.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpParams params = new HttpParams();
		// The password goes through EncryptUtils.encrypt before it is sent; the new number and
		// code are sent as typed.
		params.put("password", EncryptUtils.encrypt(password));
		params.put("new_mobile", newMobile);
		params.put("smscode", code);
		request("https://api.teachapp.example/user/update_mobile", params, REQUEST_UPDATE_MOBILE);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		// Both request codes are read as BasisBean, and the server's status text is shown before
		// either branch runs.
		BasisBean basis = (BasisBean) result;
		Toast.makeText(this, basis.getStatusInfo(), Toast.LENGTH_SHORT).show();
		switch (requestCode) {
		case REQUEST_SEND_CODE:
			// Removing the click listener and greying the label stops repeat sends until
			// CountdownTask restores both. Pending steps are removed before posting so that only
			// one chain runs; two chains would each decrement countdown and halve the wait.
			tvSend.setOnClickListener(null);
			tvSend.setTextColor(getResources().getColor(R.color.color_I));
			handler.removeCallbacks(runnable);
			handler.post(runnable);
			break;

		case REQUEST_UPDATE_MOBILE:
			Intent it = new Intent();
			it.putExtra("mobile", newMobile);
			setResult(RESULT_OK, it);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending countdown step so that it does not touch the views of a destroyed
		// activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
