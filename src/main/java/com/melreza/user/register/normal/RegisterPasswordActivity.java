/*
 * Final step of the phone registration flow. It checks that the password and the confirmation
 * match, then combines them with the profile, city, mobile and SMS code carried in the launching
 * intent into one teacher registration request. The input fields and the parsed-request helper
 * come from BaseRegisterActivity.
 */
package com.melreza.user.register.normal;

import android.os.Bundle;
import android.view.View;

import com.belvebex.library.basic.gadget.Hasher;
import com.belvebex.library.basic.gadget.InputValidator;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.CityInfoBean;
import com.melreza.bean.RegisterResponse;
import com.melreza.user.register.info.RegisterInfoBean;

/**
 * 手机验证成功后，用户设置登录密码
 */
public class RegisterPasswordActivity extends BaseRegisterActivity {

    @Override
    public void onClick(View view) {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();

        // The password rule comes from InputValidator. Only after it passes are the two entries
        // compared for an exact match.
        if (!InputValidator.isValidPassword(password)) {
            showToast((CharSequence) "请输入6位以上密码");
        } else if (!password.equals(confirm)) {
            showToast((CharSequence) "两次密码不一致");
        } else {
            // These extras are put in place by AbsRegisterMobileActivity before it starts this
            // screen. registerInfoBean arrives through its putExtras(getIntent()) copy, and the
            // city, mobile and code are added there explicitly.
            Bundle bundle = getIntent().getExtras();

            RegisterInfoBean infoBean = (RegisterInfoBean) bundle.get("registerInfoBean");
            CityInfoBean itemBean = (CityInfoBean) bundle.get("cityItemBean");
            String mobile = bundle.getString("mobile");
            String code = bundle.getString("code");

            HttpParams params = new HttpParams();
            params.put("realname", infoBean.realName);
            params.put("sex", infoBean.sex.value);
            params.put("seniority", infoBean.seniority.value);
            params.put("identity_id", infoBean.identity.getId());
            params.put("education_id", infoBean.education.getId());
            params.put("school", infoBean.school);
            params.put("professional", infoBean.professional);
            params.put("qualifications", infoBean.qualifications);
            params.put("city_id", itemBean.getCityId());
            params.put("mobile", mobile);
            params.put("smscode", code);
            // Only the Hasher digest of the password is sent, never the typed text. The confirm
            // field is used only for the local comparison.
            params.put("password", Hasher.hash(password));
            requestParsed("http://api.tutoring.example/teacher/register", params, RegisterResponse.class);
        }
    }
}
