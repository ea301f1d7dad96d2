/*
 * Opens the page given by the "url" extra in an in-app WebView, titled from the "title" extra.
 * WebPageClient shows the loading indicator while a page loads. Back steps through the WebView's
 * history before leaving the screen.
 */
package com.melreza.teacher.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

/**
 * 内置的简易浏览器。
 */
public class WebActivity extends BasisActivity {

	private WebView webView;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_web);
		
		showBackButton();
		
		webView = (WebView) findViewById(R.id.webview);
		// The default WebChromeClient is set alongside the custom page client below.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebPageClient(this));
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b == null) {
			finish();
		} else {
			setTitle(b.getString("title"));
			webView.loadUrl(b.getString("url"));
		}
	}

	@Override
	public void onBackPressed() {
		// Back first goes to the previous page, and closes the screen only when there is no page
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
