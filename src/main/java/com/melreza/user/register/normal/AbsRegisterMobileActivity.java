/*
 * Runs the first step of teacher registration, in which the user picks a teaching city, proves a
 * mobile number with an SMS or voice code, and then moves on to the password screen. The click
 * handlers and the voice listener check the input and start server tasks. Each reply arrives in
 * onTaskResult under one of the three request ids. The same ids 1 and 2 are also reused as
 * activity request codes, so onActivityResult tells the city picker's reply apart from the
 * password screen's reply by those numbers. The handler, the countdown runnable and
 * countdownSeconds make up the shared state that drives the resend countdown.
 */
package com.melreza.user.register.normal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.CityInfoBean;
import com.melreza.bean.StatusResponse;
import com.melreza.basic.BasicApp;
import com.melreza.basic.BaseActivity;
import com.melreza.city.all.AllCityActivity;
import com.melreza.teacher.R;
import com.melreza.user.setting.about.service.ServiceActivity;
import com.melreza.widget.VoiceCodeView;

public class AbsRegisterMobileActivity extends BaseActivity implements View.OnClickListener, VoiceCodeView.OnVoiceListener {

    /**
     * Serves two roles: it tags the voice-code server task, and it is the activity request code
     * for RegisterPasswordActivity, whose RESULT_OK closes this screen too.
     */
    private final static int VOICE_REQUEST = 2;
    /**
     * Serves two roles: it tags the SMS-code server task, and it is the activity request code for
     * the city picker.
     */
    private final static int SMS_REQUEST = 1;
    private final static int VERIFY_REQUEST = 3;
    EditText mobileInput;
    TextView codeButton;
    private EditText codeInput;
    private VoiceCodeView voiceCodeView;
    private LinearLayout cityLayout;
    private TextView cityText;
    private CityInfoBean selectedCity;
    private String mobileNumber;
    private String smsCode;
    Handler handler = new Handler();
    private TextWatcher mobileWatcher = new MobileTextWatcher(this);
    private TextWatcher codeWatcher = new CodeTextWatcher(this);
    /**
     * Starting value for the resend countdown that countdownRunnable works from once it is posted
     * after an SMS request succeeds.
     */
    int countdownSeconds = 60;
    Runnable countdownRunnable = new CountdownRunnable(this);

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_mobile);
        setTitle(R.string.register);

        initBackButton();

        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityLayout.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_city);

        mobileInput = (EditText) findViewById(R.id.edit_mobile);
        mobileInput.addTextChangedListener(mobileWatcher);

        codeButton = (TextView) findViewById(R.id.tv_code);
        codeButton.setOnClickListener(this);
        // Starts disabled, so no code can be requested before mobileWatcher reacts to typed input.
        codeButton.setEnabled(false);
        codeInput = (EditText) findViewById(R.id.edit_code);
        codeInput.addTextChangedListener(codeWatcher);

        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        voiceCodeView = (VoiceCodeView) findViewById(R.id.voice_code_view);
        voiceCodeView.setOnVoiceListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Preselects the app-wide city only when it is not the default one; otherwise selectedCity
        // stays null until the picker returns, and submitRegistration refuses to continue.
        if (!BasicApp.currentCity.isDefault()) {
            selectedCity = BasicApp.currentCity;
            cityText.setText(selectedCity.getCityName());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitRegistration();
                break;
            case R.id.tv_code:
                requestSmsCode();
                break;
            case R.id.ll_city:
                startActivityForResult(new Intent(this, AllCityActivity.class), SMS_REQUEST);
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, ServiceActivity.class));
                break;
        }
    }

    /**
     * Only guards against numbers that are too short. A 10-digit entry gets a toast, but a
     * 12-digit entry is still sent here, and only submitRegistration's exact-11 check rejects it.
     */
    private void requestSmsCode() {
        String number = mobileInput.getText().toString();
        if (number.length() < 11) {
            showToast((CharSequence) "请输入正确的手机号码");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", number);
        params.put("type", "register");
        requestTask("http://api.tutoring.example/other/get_smscode", params, SMS_REQUEST);
    }

    /**
     * Called by VoiceCodeView when the user asks for the code by voice. It uses the same
     * short-number guard and "register" type as the SMS path, but the voice endpoint.
     */
    @Override
    public void requestVoiceCode() {
        String number = mobileInput.getText().toString();
        if (number.length() < 11) {
            showToast((CharSequence) "请输入正确的手机号码");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", number);
        params.put("type", "register");
        requestTask("http://api.tutoring.example/other/get_voice_code", params, VOICE_REQUEST);
    }

    /**
     * Stores the mobile number and code in fields before validating, because onTaskResult later
     * forwards these stored values, not whatever is in the inputs at that time. The checks run in
     * this order: city, then mobile length exactly 11, then a non-empty code.
     */
    private void submitRegistration() {
        mobileNumber = mobileInput.getText().toString();
        smsCode = codeInput.getText().toString();
        if (selectedCity == null) {
            showToastRes(R.string.select_teach_city);
            return;
        }

        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() != 11) {
            showToast((CharSequence) "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(smsCode)) {
            showToast((CharSequence) "请输入验证码");
        } else {
            HttpParams params = new HttpParams();
            params.put("mobile", mobileNumber);
            params.put("smscode", smsCode);
            requestTask("http://api.tutoring.example/other/check_smscode", params, VERIFY_REQUEST);
        }
    }

    @Override
    public void onTaskResult(int requestId, Object result) {
        switch (requestId) {
            case SMS_REQUEST:
                // The result is cast to StatusResponse, so this task must have been parsed into
                // that type. The button is then disabled again and the countdown is started.
                showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
                codeButton.setEnabled(false);
                handler.post(countdownRunnable);
                break;
            case VOICE_REQUEST:
                voiceCodeView.onVoiceCodeSent();
                break;
            case VERIFY_REQUEST:
                Intent intent = new Intent(AbsRegisterMobileActivity.this, RegisterPasswordActivity.class);

                // Copies every extra this screen was started with, such as the registerInfoBean
                // that RegisterPasswordActivity reads, before adding the city, mobile and verified
                // code.
                intent.putExtras(getIntent());

                intent.putExtra("cityItemBean", selectedCity);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("code", smsCode);

                startActivityForResult(intent, VOICE_REQUEST);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the countdown from running after the activity is
        // gone.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SMS_REQUEST) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK from the city picker must carry a CityInfoBean under "cityItemBean".
                // This replaces any preselected city.
                selectedCity = (CityInfoBean) data.getSerializableExtra("cityItemBean");
                cityText.setText(selectedCity.getCityName());
            }
        } else if (requestCode == VOICE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Passes success back to whoever started this screen, so the whole registration
                // chain unwinds once the password step finishes.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
