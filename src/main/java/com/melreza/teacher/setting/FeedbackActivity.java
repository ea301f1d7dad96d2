/*
 * Lets the user send feedback text. A submit click sends non-empty content with the type
 * "feedback" through BasisActivity.request. On success it shows the server's status message,
 * returns RESULT_OK to the caller and closes.
 */
package com.melreza.teacher.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BasisActivity implements View.OnClickListener {

    private EditText contentEdit;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feedback);
        showBackButton();

        contentEdit = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so content made only of spaces
        // still passes and is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpParams params = new HttpParams();
        params.put("type", "feedback");
        params.put("content", content);
        // No bean class is given here, yet onResponseSuccess casts the reply to BasisBean, so the
        // base class must produce that type for this call.
        request("http://api.teacher-app.example/feedback/submit", params);
    }

    @Override
    public void onResponseSuccess(int requestCode, Object response) {
        BasisBean bean = (BasisBean) response;
        Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT).show();
        // The caller gets RESULT_OK only after the server has accepted the feedback; leaving with
        // back gives no result.
        setResult(RESULT_OK);
        finish();
    }

}
