/*
 * Collects a teacher's registration profile into a RegisterInfoBean and passes it to the next
 * registration step. Sex and seniority pickers are built locally. The identity and education
 * pickers are built only after their category lists are fetched, and the request code in
 * onRequestSuccess tells which list arrived. Qualifications are edited in
 * EditQualificationActivity and come back through onActivityResult. submit checks the fields in a
 * fixed order, then opens the SSO or mobile screen based on the isSSO extra. When that screen
 * returns RESULT_OK, this one returns RESULT_OK too and finishes. The bean survives recreation
 * through the saved-state bundle.
 */
package com.melreza.user.register.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.a.EducationCategoryList;
import com.melreza.a.IdentityCategoryList;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.user.register.normal.AbsRegisterMobileActivity;
import com.melreza.user.register.sso.RegisterSSOActivity;
import com.melreza.widget.OptionPicker;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes for category fetches are matched in onRequestSuccess. Activity launches
     * also use the literal codes 1 and 2, but those results arrive in onActivityResult instead.
     */
    private static final int REQUEST_IDENTITY = 1;
    private static final int REQUEST_EDUCATION = 2;

    private EditText nameEdit;

    private LinearLayout sexLayout;
    /**
     * Package-private, as are the other value labels and infoBean, so other classes in this
     * package can reach them directly.
     */
    TextView sexText;

    private LinearLayout seniorityLayout;
    TextView seniorityText;

    private LinearLayout identityLayout;
    TextView identityText;

    private LinearLayout educationLayout;
    TextView educationText;

    private EditText schoolEdit;
    private EditText professionalEdit;

    private TextView qualificationsText;
    private LinearLayout qualificationsLayout;

    private Button confirmButton;

    /**
     * Set from the "isSSO" extra in initData, this decides which registration screen submit opens.
     */
    private boolean isSso = false;

    private OptionPicker sexDialog;
    private OptionPicker seniorityDialog;
    private OptionPicker identityDialog;
    private OptionPicker educationDialog;

    /**
     * Text fields are copied into the bean only in submit, and qualifications arrive via
     * onActivityResult. Each picker adapter receives the bean's current value for its field when
     * the picker is built.
     */
    RegisterInfoBean infoBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_info);
        setTitle(R.string.personal_data);
        showBackButton();

        nameEdit = (EditText) findViewById(R.id.edit_name);

        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.tv_sex);

        seniorityLayout = (LinearLayout) findViewById(R.id.ll_seniority);
        seniorityLayout.setOnClickListener(this);
        seniorityText = (TextView) findViewById(R.id.tv_seniority);

        identityLayout = (LinearLayout) findViewById(R.id.ll_identity);
        identityLayout.setOnClickListener(this);
        identityText = (TextView) findViewById(R.id.tv_identity);

        educationLayout = (LinearLayout) findViewById(R.id.ll_education);
        educationLayout.setOnClickListener(this);
        educationText = (TextView) findViewById(R.id.tv_education);

        schoolEdit = (EditText) findViewById(R.id.edit_school);
        professionalEdit = (EditText) findViewById(R.id.edit_professional);

        qualificationsLayout = (LinearLayout) findViewById(R.id.ll_qualifications);
        qualificationsLayout.setOnClickListener(this);
        qualificationsText = (TextView) findViewById(R.id.tv_qualifications);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When a saved bundle is passed, the bean is restored from the key written in
        // onSaveInstanceState, so both keys must stay identical.
        if (savedInstanceState != null) {
            infoBean = (RegisterInfoBean) savedInstanceState.get("RegisterInfoActivity_RegisterInfoBean");
        } else {
            infoBean = new RegisterInfoBean();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra gives false, and with no extras at all isSso keeps its false initial
            // value.
            isSso = bundle.getBoolean("isSSO", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs RegisterInfoBean to be Serializable; this is the only state saved
        // across recreation.
        outState.putSerializable("RegisterInfoActivity_RegisterInfoBean", infoBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex:
                showSexPicker();
                break;
            case R.id.ll_seniority:
                showSeniorityPicker();
                break;
            case R.id.ll_identity:
                showIdentityPicker();
                break;
            case R.id.ll_education:
                showEducationPicker();
                break;
            case R.id.ll_qualifications:
                Intent intent = new Intent(this, EditQualificationActivity.class);
                // The current text goes along, null before any edit. The reply comes back under
                // request code 2 in onActivityResult.
                intent.putExtra("content", infoBean.qualifications);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_confirm:
                submit();
                break;
            default:
                break;
        }
    }

    private void showSexPicker() {
        if (sexDialog == null) {
            // The dialog is built on the first tap from the bean's value at that moment; later
            // taps reuse it rather than making a new adapter.
            sexDialog = new OptionPicker(this, new SexOptionAdapter(this, infoBean.sex), new SexSelectListener(this));
        }
        sexDialog.show();
    }

    private void showSeniorityPicker() {
        if (seniorityDialog == null) {
            seniorityDialog = new OptionPicker(this, new SeniorityOptionAdapter(this, infoBean.seniority), new SenioritySelectListener(this));
        }
        seniorityDialog.show();
    }

    private void showIdentityPicker() {
        // No dialog yet means the list has not been fetched, so the tap sends a request and the
        // picker opens from onIdentityLoaded. Each tap before the response arrives sends another
        // request.
        if (identityDialog == null) {
            HttpParams params = new HttpParams();
            params.put("module", "identity");
            request("http://api.tutor-app.example/other/get_category", params, IdentityCategoryList.class, REQUEST_IDENTITY);
        } else {
            identityDialog.show();
        }
    }

    private void onIdentityLoaded(IdentityCategoryList bean) {
        // Built from the fetched list and the bean's current identity, and shown right away so the
        // first tap ends with an open picker.
        identityDialog = new OptionPicker(this, new IdentityOptionAdapter(this, bean, infoBean.identity), new IdentitySelectListener(this));
        identityDialog.show();
    }

    private void showEducationPicker() {
        if (educationDialog == null) {
            HttpParams params = new HttpParams();
            params.put("module", "education");
            request("http://api.tutor-app.example/other/get_category", params, EducationCategoryList.class, REQUEST_EDUCATION);
        } else {
            educationDialog.show();
        }
    }

    private void onEducationLoaded(EducationCategoryList bean) {
        // Same pattern as identity: the fetched list plus the current education value, then show.
        educationDialog = new OptionPicker(this, new EducationOptionAdapter(this, bean, infoBean.education), new EducationSelectListener(this));
        educationDialog.show();
    }

    /**
     * Checks run top to bottom and stop at the first failure. For example, with a name typed, no
     * sex picked and school empty, only the select_sex prompt appears and nothing is opened.
     */
    private void submit() {
        // Text is copied into the bean even when validation fails, so typed values are kept in the
        // saved state.
        infoBean.name = nameEdit.getText().toString();
        infoBean.school = schoolEdit.getText().toString();
        infoBean.professional = professionalEdit.getText().toString();
        if (TextUtils.isEmpty(infoBean.name)) {
            showToast(R.string.input_name);
        } else if (infoBean.sex == null) {
            showToast(R.string.select_sex);
        } else if (infoBean.seniority == null) {
            showToast(R.string.select_seniority);
        } else if (infoBean.identity == null) {
            showToast(R.string.select_identity);
        } else if (infoBean.education == null) {
            showToast(R.string.select_education);
        } else if (TextUtils.isEmpty(infoBean.school)) {
            showToast(R.string.input_school);
        } else if (TextUtils.isEmpty(infoBean.professional)) {
            showToast(R.string.input_professional);
        } else if (TextUtils.isEmpty(infoBean.qualifications)) {
            showToast(R.string.input_teacher_qualifications);
        } else {
            Intent intent;
            if (isSso) {
                intent = new Intent(this, RegisterSSOActivity.class);
                // Copies all of this activity's incoming extras, including isSSO and anything else
                // the caller supplied, onto the SSO intent.
                intent.putExtras(getIntent());
            } else {
                intent = new Intent(this, AbsRegisterMobileActivity.class);
            }
            intent.putExtra("registerInfoBean", infoBean);
            // Request code 1 brings the outcome back to onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestSuccess(int type, Object t) {
        // type is the code given to request; any other code is ignored.
        switch (type) {
            case REQUEST_IDENTITY:
                onIdentityLoaded((IdentityCategoryList) t);
                break;
            case REQUEST_EDUCATION:
                onEducationLoaded((EducationCategoryList) t);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: 注册完成, 2: 编辑教师资历返回
        if (requestCode == 1) {
            // Only success closes this screen, returning RESULT_OK to whoever opened it; a cancel
            // leaves the form as it was.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // EditQualificationActivity always attaches an intent when it returns RESULT_OK,
                // so data is not null here.
                infoBean.qualifications = data.getStringExtra("content");
                qualificationsText.setText(infoBean.qualifications);
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
