package com.melreza.teacher.user.login;

import android.content.Intent;

import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.user.register.RegisterActivity;

/**
 * 登录 界面
 */
public class LoginActivity extends AbsLoginActivity {

    @Override
    protected void saveAreaList(AreaListBean bean) {
        // Replaces the app-wide city info and persists it in the same step.
        BasisApp.areaList = bean;
        BasisApp.areaList.save(this);
    }

    @Override
    protected void openRegister() {
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
    }

    @Override
    protected void openSsoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The sign-in info goes with the registration; RegisterActivity has no SSO path yet and
        // does not read these extras.
        intent.putExtra("ssoInfoBean", ssoInfoBean);
        intent.putExtra("isSSO", true);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

}
