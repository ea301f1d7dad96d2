/*
 * Settings screen with two rows. Changing the mobile opens ChangeMobileActivity for a result;
 * changing the password opens ChangePasswordActivity with no result. When the mobile screen
 * returns RESULT_OK, the number from its "mobile" extra goes into the shared login's user info,
 * which is then saved, so the stored login matches the new number.
 */
package com.melreza.teacher.user.account;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.user.mobile.ChangeMobileActivity;

/**
 * 账号设置：更换手机号、修改密码
 */
public class AccountSettingActivity extends BasisActivity implements OnClickListener {

	@Override
	public void initView() {
		setContentView(R.layout.activity_account_setting);
		setTitle(R.string.account_setting);
		showBackButton();

		findViewById(R.id.ll_change_mobile).setOnClickListener(this);
		findViewById(R.id.ll_change_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_change_mobile:
			startActivityForResult(new Intent(this, ChangeMobileActivity.class), 1);
			break;
		case R.id.ll_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onClick uses for the mobile screen. Any other request, or a
		// result other than OK, goes to the base class.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			BasisApp.loginBean.getUserInfo().setMobile(data.getStringExtra("mobile"));
			BasisApp.loginBean.save(this);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
