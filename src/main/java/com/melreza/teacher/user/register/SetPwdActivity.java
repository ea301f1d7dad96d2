/*
 * Second step of both sign-up and password recovery. It reads the number, SMS code and invitation
 * code from the starting intent, asks for a password twice and sends one request. isForget, set in
 * initData, picks both the title and whether the request resets the password or registers.
 * Registration replies with a LoginBean that becomes BasisApp.loginBean and is saved. Either
 * success returns RESULT_OK with the "mobile" extra and closes the screen.
 */
package com.melreza.teacher.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.EncryptUtils;
import com.belvebex.library.basis.gadget.ValidateUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.LoginBean;

/**
 * 输入密码页面
 */
public class SetPwdActivity extends BasisActivity implements OnClickListener {

	/** 请求码，修改密码 */
	private static final int REQUEST_FORGET_PASSWORD = 1;

	/** 请求码，注册 */
	private static final int REQUEST_REGISTER = 2;

	/** 密码输入框 */
	private EditText passwordEdit;

	/** 重复密码输入框 */
	private EditText repeatEdit;

	/** 手机号码 */
	private String mobile;

	/** 验证码 */
	private String code;

	/** 邀请码 */
	private String invitation;

	private boolean isForget = false;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_set_pwd);
		showBackButton();

		passwordEdit = (EditText) findViewById(R.id.edit_password);
		repeatEdit = (EditText) findViewById(R.id.edit_repeat_password);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Without extras there is nothing to submit, so the screen closes at once. The recovery
		// flow sends no invitation extra, so invitation is null there.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}

		isForget = bundle.getBoolean("isForget");

		mobile = bundle.getString("mobile");
		code = bundle.getString("code");
		invitation = bundle.getString("invitation");

		if (isForget) {
			setTitle(R.string.forget_password);
		} else {
			setTitle(R.string.setting_password);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button uses this listener, so the view is not checked. The password
		// must pass ValidateUtils.isValidPassword and match the repeat exactly before any request
		// is sent.
		String password = passwordEdit.getText().toString();
		String repeat = repeatEdit.getText().toString();

		if (!ValidateUtils.isValidPassword(password)) {
			Toast.makeText(this, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!password.equals(repeat)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpParams params = new HttpParams();
		params.put("mobile", mobile);
		params.put("smscode", code);
		// The password is passed through EncryptUtils.encrypt; the other values are sent as they
		// came from the intent.
		params.put("password", EncryptUtils.encrypt(password));
		params.put("invite_code", invitation);
		if (isForget) {
			request("http://api.teachapp.example/user/forget_password", params, REQUEST_FORGET_PASSWORD);
		} else {
			// Passing LoginBean.class makes the reply arrive as a LoginBean, which
			// onResponseSuccess relies on. The reset request passes no class and its reply is read
			// as a BasisBean.
			request("http://api.teachapp.example/user/register", params, LoginBean.class,
					REQUEST_REGISTER);
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_FORGET_PASSWORD: {
			BasisBean basis = (BasisBean) result;
			Toast.makeText(this, basis.getStatusInfo(), Toast.LENGTH_SHORT)
					.show();
			break;
		}

		case REQUEST_REGISTER: {
			// Stores the new login globally and saves it, so the user stays logged in after
			// registering.
			BasisApp.loginBean = (LoginBean) result;
			BasisApp.loginBean.save(this);
			break;
		}

		default:
			break;
		}
		// Reached for every request code, so both flows close with RESULT_OK. The calling screen
		// then forwards this intent to its own caller.
		Intent it = new Intent();
		it.putExtra("mobile", mobile);
		setResult(RESULT_OK, it);
		finish();
	}

}
