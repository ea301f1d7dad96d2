package com.melreza.user.login;

import android.content.Intent;

import com.melreza.a.CityInfoBean;
import com.melreza.basic.BasicApp;
import com.melreza.user.register.info.RegisterInfoActivity;

/**
 * 登录 界面
 */
public class LoginActivity extends AbsLoginActivity {

    @Override
    protected void saveUser(CityInfoBean bean) {
        // Replaces the app-wide city info and persists it in the same step.
        BasicApp.cityInfo = bean;
        BasicApp.cityInfo.save();
    }

    @Override
    protected void openRegister() {
        startActivityForResult(new Intent(this, RegisterInfoActivity.class), 1);
    }

    @Override
    protected void openSsoRegister() {
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        // RegisterInfoActivity reads these extras to pick the SSO path, and it forwards them
        // unchanged to RegisterSSOActivity.
        intent.putExtra("ssoInfoBean", ssoInfoBean);
        intent.putExtra("isSSO", true);
        startActivityForResult(intent, 1);
    }

}
