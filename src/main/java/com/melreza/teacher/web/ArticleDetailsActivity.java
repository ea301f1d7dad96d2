/*
 * Shows an article fetched by the "module" extra, rendering its HTML content in a WebView. The
 * extras' title is shown first and is replaced by the article's own title when the response
 * arrives.
 */
package com.melreza.teacher.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ArticleDetailsBean;

/**
 * 展示一般内容的文章详情。
 */
public class ArticleDetailsActivity extends BasisActivity {

    private WebView webView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);

        setTitle(R.string.view_more);
        showBackButton();

        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // With no extras there is nothing to load, so the screen closes at once.
        if (b == null) {
            finish();
        } else {
            setTitle(b.getString("title"));

            HttpParams p = new HttpParams();
            p.put("module", b.getString("module"));
            // This is the only request this screen makes, so onResponseSuccess casts every
            // response to ArticleDetailsBean without checking requestCode.
            request("http://api.melreza.com/article/page", p, ArticleDetailsBean.class);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, Object httpObj) {
        ArticleDetailsBean bean = (ArticleDetailsBean) httpObj;
        setTitle(bean.getTitle());

        // The HTML string is loaded directly with no base URL, using the given MIME type and UTF-8
        // encoding.
        webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Color 0 is fully transparent, so the page shows the layout's background. The WebView is
        // made visible only once the content is set.
        webView.setBackgroundColor(0);
        webView.setVisibility(View.VISIBLE);
    }

}
