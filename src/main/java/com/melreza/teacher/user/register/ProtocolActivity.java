/*
 * Loads the user agreement article from the server, shows its HTML in a WebView and replaces the
 * screen title with the article's title.
 */
package com.melreza.teacher.user.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ArticleDetailsBean;

/**
 * 协议
 */
public class ProtocolActivity extends BasisActivity {

	private WebView webView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_web);
		setTitle(R.string.terms_of_use);
		showBackButton();

		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		HttpParams params = new HttpParams();
		params.put("module", "user_protocol");
		// Passing ArticleDetailsBean.class makes the reply arrive as that type. No request code is
		// given, so onResponseSuccess treats any success as this article.
		request("http://api.teachapp.example/article/page", params, ArticleDetailsBean.class);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		ArticleDetailsBean article = (ArticleDetailsBean) result;
		setTitle(article.getTitle());
		// A null base URL loads the content as an inline HTML string. Colour 0 makes the WebView
		// background transparent, and the view is made visible only once the content is set.
		webView.loadDataWithBaseURL(null, article.getContent(), "text/html",
				"UTF-8", null);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(0);
		webView.setVisibility(View.VISIBLE);
	}

}
