/*
 * Lets a signed-in user change their password. initView builds the form and wires the submit
 * button. onClick checks the three fields and sends the old and new passwords to the server.
 * onResponseSuccess shows the server's message and closes the screen with RESULT_OK, so the caller
 * can react.
 */
package com.melreza.teacher.user.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.EncryptUtils;
import com.belvebex.library.basis.gadget.ValidateUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.R;

public class ChangePasswordActivity extends BasisActivity implements OnClickListener {
	
	private EditText			oldPasswordEdit;
	private EditText			newPasswordEdit;
	private EditText			confirmPasswordEdit;
	private Button				changeButton;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_change_pwd);
		setTitle(R.string.change_password);
		showBackButton();
		
		oldPasswordEdit = (EditText) findViewById(R.id.edit_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.edit_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_repeat_password);
		changeButton = (Button) findViewById(R.id.btn_submit);
		changeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		
		// Checks run in order and stop at the first failure, so only one toast shows per tap.
		// ValidateUtils decides whether each password is valid, and the confirm field only has to
		// match the new one exactly, including case and spaces.
		if (!ValidateUtils.isValidPassword(oldPassword))			Toast.makeText(this, "请输入6位以上旧密码", Toast.LENGTH_SHORT).show();
		else if (!ValidateUtils.isValidPassword(newPassword))		Toast.makeText(this, "请输入6位以上新密码", Toast.LENGTH_SHORT).show();
		else if (!newPassword.equals(confirmPassword))	Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		else {
			// passwords are sent encrypted, never as plain text
			HttpParams params = new HttpParams();
			// The confirmation text is never sent; it only catches typos on this screen.
			params.put("password", EncryptUtils.encrypt(oldPassword));
			params.put("newpassword", EncryptUtils.encrypt(newPassword));
			request("http://api.app.example/user/edit_password", params);
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		Toast.makeText(this, ((BasisBean) result).getStatusInfo(), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	
}
