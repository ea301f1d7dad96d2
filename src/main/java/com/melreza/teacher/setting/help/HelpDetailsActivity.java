/*
 * Shows one help article. initData reads the "id" extra and requests the article detail as a
 * HelpDetailsBean. onResponseSuccess loads the bean's HTML into the WebView and only then makes
 * the WebView visible.
 */
package com.melreza.teacher.setting.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.HelpDetailsBean;

/**
 * 使用帮助-帮助详情页面
 */
public class HelpDetailsActivity extends BasisActivity {

    private WebView webView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_help_details);
        setTitle(R.string.use_help);
        showBackButton();

        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle extras = getIntent().getExtras();
        // Without any extras there is no article id to request, so the screen closes; the return
        // keeps the request from being sent.
        if (extras == null) {
            finish();
            return;
        }

        HttpParams params = new HttpParams();
        // If the "id" extra is missing while other extras are present, getString yields null and
        // that value goes into the params.
        params.put("id", extras.getString("id"));
        request("http://api.teacher-app.example/article/detail", params, HelpDetailsBean.class);
    }

    @Override
    public void onResponseSuccess(int requestCode, Object response) {
        HelpDetailsBean helpDetailsBean = (HelpDetailsBean) response;
        // A null base URL and null history URL render the HTML string as given, with UTF-8 text.
        webView.loadDataWithBaseURL(null, helpDetailsBean.getContent(), "text/html", "UTF-8", null);
        // Settings, background and visibility are applied only after the content arrives. The
        // transparent background lets the activity's own background show through the page.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(0x00000000);
        webView.setVisibility(View.VISIBLE);
    }

}
