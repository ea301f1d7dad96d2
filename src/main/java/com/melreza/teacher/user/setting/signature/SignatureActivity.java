/*
 * Lets the user edit a short personal signature and save it to the server. initView builds the
 * screen and attaches a SignatureTextWatcher so the remaining-character count follows each edit,
 * and initData then fills the editor from the launching intent's "content" extra. The tick button
 * posts the text. A successful reply copies the same text into the cached login user info, saves
 * it and finishes with RESULT_OK.
 */
package com.melreza.teacher.user.setting.signature;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;

public class SignatureActivity extends BasisActivity implements View.OnClickListener {

    /**
     * Package-private, like countView, so SignatureTextWatcher can read the text length and write
     * the count.
     */
    EditText contentEdit;
    TextView countView;
    private TextView tipView;
    private TextView sampleView;

    /**
     * Text last sent, kept so onResponseSuccess stores exactly the string that was posted.
     */
    private String content;

    private TextWatcher textWatcher = new SignatureTextWatcher(this);


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_edit_info);
        setTitle(R.string.signature);
        showBackButton();
        showRightButton(R.drawable.ic_tick, this);

        contentEdit = (EditText) findViewById(R.id.edit_content);
        // Attached before initData calls setText, so prefilled text also updates the count.
        contentEdit.addTextChangedListener(textWatcher);
        countView = (TextView) findViewById(R.id.tv_count);
        tipView = (TextView) findViewById(R.id.tv_tip);
        sampleView = (TextView) findViewById(R.id.tv_sample);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String content = data.getString("content");
            contentEdit.setText(content);
        } else {
            countView.setText("还可以输入20字");
        }
        tipView.setText("个性签名类似QQ签名，是展现自我的表达。");
        sampleView.setText("擅长阅读，写作方法技巧教学，提分快。");
    }

    @Override
    public void onClick(View v) {
        content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.signature_hint, Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("content", content);
            params.put("type", "signature");
            request("https://api.tutor.example/user/set_content", params);
        }
    }

    @Override
    public void onResponseSuccess(int requestId, Object basisBean) {
        Toast.makeText(this, ((BasisBean) basisBean).getStatusInfo(), Toast.LENGTH_SHORT).show();
        BasisApp.loginBean.getUserInfo().setSignature(content);
        BasisApp.loginBean.save(SignatureActivity.this);
        setResult(RESULT_OK);
        finish();
    }


}
