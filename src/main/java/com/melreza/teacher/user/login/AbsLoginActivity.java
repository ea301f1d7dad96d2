/*
 * Base login screen. It checks the mobile and password locally, then sends them with the password
 * passed through EncryptUtils.encrypt. On success it stores the returned LoginBean app-wide, saves
 * it and sets the push alias, then finishes with RESULT_OK. Subclasses decide how the register
 * screens open. A Weixin or Sina sign-in hands the returned Bundle on through openSsoRegister. A
 * registration result finishes this screen the same way as a login, and a forgotten-password
 * result refills the mobile field.
 */
package com.melreza.teacher.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.EncryptUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.user.register.ForgetActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SignInListener;

/**
 * 登录界面：手机号和密码登录，注册、找回密码和第三方登录的入口。
 * Any finish without a login leaves RESULT_CANCELED.
 */
public abstract class AbsLoginActivity extends BasisActivity implements OnClickListener, SignInListener {

    /** The request code the subclass opens the register screens with. */
    protected static final int REQUEST_REGISTER = 1;
    /**
     * Used only inside this class. Its value must differ from REQUEST_REGISTER, because
     * onActivityResult tells the two results apart by code.
     */
    private static final int REQUEST_FORGET = 2;

    /** The account info of a third-party sign-in, handed to the SSO registration. */
    protected Bundle ssoInfoBean;

    private EditText mobileEdit;
    private EditText passwordEdit;

    /** Would keep a city sent with the login; the login answer has none, so nothing calls it. */
    protected abstract void saveAreaList(AreaListBean bean);

    /**
     * Runs on the register link. If the subclass starts its screen with a code other than
     * REQUEST_REGISTER, the result goes to the base class and this screen stays open.
     */
    protected abstract void openRegister();

    /**
     * Runs only after a successful third-party sign-in, with ssoInfoBean already set from the
     * returned Bundle.
     */
    protected abstract void openSsoRegister();

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        showBackButton();
        setResult(RESULT_CANCELED);

        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                login();
                break;

            case R.id.tv_register:
                openRegister();
                break;

            case R.id.tv_forget:
                startActivityForResult(new Intent(this, ForgetActivity.class), REQUEST_FORGET);
                break;

            case R.id.iv_weixin:
                SocialService.signIn(this, SHARE_MEDIA.WEIXIN, this);
                break;

            case R.id.iv_weibo:
                SocialService.signIn(this, SHARE_MEDIA.SINA, this);
                break;
        }
    }

    private void login() {
        // The mobile is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The checks run in order, so with both fields empty only the mobile prompt shows and no
        // request is sent.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.input_your_mobile, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.input_your_password, Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("mobile", mobile);
            params.put("password", EncryptUtils.encrypt(password));
            // a wrong password comes back as a failure and its statusInfo is shown
            request(ApiUrls.TEACHER_LOGIN_URL, params, LoginBean.class);
        }
    }

    @Override
    public void onResponseSuccess(int requestId, Object result) {
        // The result replaces the app-wide login before it is saved and the alias is set, so each
        // later step works on the new user.
        BasisApp.loginBean = (LoginBean) result;
        BasisApp.loginBean.save(this);
        BasisApp.setJPushAlias();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, Bundle info) {
        // Only code 200 counts as success. Any other code shows a toast and leaves the screen
        // open.
        if (code == 200) {
            // Stored in the field before the subclass call, which reads it from there.
            ssoInfoBean = info;
            openSsoRegister();
        } else {
            Toast.makeText(this, "该登录方式暂不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REGISTER) {
            // a finished registration has set and saved BasisApp.loginBean
            if (resultCode == RESULT_OK) {
                BasisApp.setJPushAlias();
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_FORGET) {
            // a new password was set: the mobile comes back to log in with
            if (resultCode == RESULT_OK && data != null) {
                mobileEdit.setText(data.getStringExtra("mobile"));
            }
        } else {
            // Request codes other than register and forget go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
