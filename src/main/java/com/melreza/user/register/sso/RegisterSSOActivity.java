/*
 * Finishes a third-party login by binding a mobile number. It validates the city, mobile and code
 * that BaseSsoRegisterActivity's fields hold. It then sends one request that combines the SSO
 * account data and the registration profile from the launching intent with the verified phone
 * number.
 */
package com.melreza.user.register.sso;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.RegisterResponse;
import com.melreza.basic.BasicApp;
import com.melreza.teacher.R;
import com.melreza.user.register.info.RegisterInfoBean;

/**
 * 第三方登录成功后，绑定手机号码
 */
public class RegisterSSOActivity extends BaseSsoRegisterActivity {

    @Override
    protected void submitRegistration() {
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();

        // The checks run in order and stop at the first failure: city, mobile of exactly 11
        // characters, then a non-empty code.
        if (selectedCity == null) {
            showToastRes(R.string.select_teach_city);
        } else if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast((CharSequence) "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToast((CharSequence) "请输入验证码");
        } else {
            // Both ssoInfoBean and registerInfoBean must be present in the launching intent's
            // extras; neither is checked for null here.
            Bundle bundle = getIntent().getExtras();
            SsoInfoBean ssoInfoBean = (SsoInfoBean) bundle.get("ssoInfoBean");
            RegisterInfoBean infoBean = (RegisterInfoBean) bundle.get("registerInfoBean");
            HttpParams params = new HttpParams();
            params.put("sso_type", ssoInfoBean.ssoType);
            params.put("user_type", BasicApp.userType);
            // When the SSO result has no openId, uid is sent as open_id. When openId is present,
            // it becomes open_id and uid goes separately as weibo_uid.
            if (TextUtils.isEmpty(ssoInfoBean.openId)) {
                params.put("open_id", ssoInfoBean.uid);
            }else{
                params.put("open_id", ssoInfoBean.openId);
                params.put("weibo_uid", ssoInfoBean.uid);
            }
            params.put("nickname", ssoInfoBean.nickname);
            params.put("sex", ssoInfoBean.sex);
            params.put("head_url", ssoInfoBean.headUrl);
            params.put("realname", infoBean.realName);
            params.put("sex", infoBean.sex.value);
            params.put("seniority", infoBean.seniority.value);
            params.put("identity_id", infoBean.identity.getId());
            params.put("education_id", infoBean.education.getId());
            params.put("school", infoBean.school);
            params.put("professional", infoBean.professional);
            params.put("qualifications", infoBean.qualifications);
            params.put("city_id", selectedCity.getCityId());
            params.put("mobile", mobile);
            params.put("smscode", code);
            // The trailing 3 is the request id under which the parsed RegisterResponse is
            // delivered back to this activity.
            requestParsedTask("http://api.tutoring.example/teacher/sso_register", params, RegisterResponse.class, 3);
        }
    }
}
