package com.melreza.teacher.user.account;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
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
			startActivity(new Intent(this, ChangeMobileActivity.class));
			break;
		case R.id.ll_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
	}
}
