/*
 * "About us" screen. It shows the app name with the installed version, and has two buttons: one
 * opens the user protocol and the other opens an article page. The article page gets a title and
 * the module key "learn_more" as intent extras.
 */
package com.melreza.teacher.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.user.register.ProtocolActivity;
import com.melreza.teacher.web.ArticleDetailsActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BasisActivity implements View.OnClickListener {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_us);
        showBackButton();

        findViewById(R.id.btn_protocol).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // After the base init, the version label is built as the app name, " V" and
        // BasisApp.versionName. For example, an app named "Teacher" at "1.2.0" shows "Teacher
        // V1.2.0".
        super.initData(bundle);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + BasisApp.versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;

            case R.id.btn_more:
                // The article page receives its title text and a module key in the intent extras
                // rather than a URL.
                Intent intent = new Intent(this, ArticleDetailsActivity.class);
                intent.putExtra("title", getString(R.string.view_more));
                intent.putExtra("module", "learn_more");
                startActivity(intent);
                break;
        }
    }

}
