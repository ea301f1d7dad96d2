package com.melreza.user.setting.account.password;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.belvebex.library.basic.gadget.EncryptUtils;
import com.belvebex.library.basic.gadget.Validator;
import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.StatusResponse;
import com.melreza.teacher.R;

public class ChangePasswordActivity extends BaseActivity implements OnClickListener {
	
	private EditText			oldPasswordEdit;
	private EditText			newPasswordEdit;
	private EditText			confirmPasswordEdit;
	private Button				changeButton;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_change_password);
		setTitle(R.string.change_password);
		showBackButton();
		
		oldPasswordEdit = (EditText) findViewById(R.id.edit_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.edit_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirm_password);
		changeButton = (Button) findViewById(R.id.btn_change);
		changeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		
		if (!Validator.isValidPassword(oldPassword))			showToast((CharSequence) "请输入6位以上旧密码");
		else if (!Validator.isValidPassword(newPassword))		showToast((CharSequence) "请输入6位以上新密码");
		else if (!newPassword.equals(confirmPassword))	showToast((CharSequence) "两次密码不一致");
		else {
			// passwords are sent encrypted, never as plain text
			HttpParams params = new HttpParams();
			params.put("password", EncryptUtils.encrypt(oldPassword));
			params.put("newpassword", EncryptUtils.encrypt(newPassword));
			request("http://api.app.example/user/edit_password", params);
		}
	}

	@Override
	public void onResult(int requestCode, Object result) {
		showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
		setResult(RESULT_OK);
		finish();
	}
	
}
