/*
 * Shows a bill payment page in a WebView. It loads the URL passed in the intent with JavaScript
 * enabled and page-fitting viewport settings. Back presses walk the WebView's history before they
 * leave the activity.
 */
package com.melreza.order.details.pay;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

public class BillPayActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_billpay);
		setTitle(R.string.bill_pay);
		showBackButton();

		webView = (WebView) findViewById(R.id.webview);
		// PayWebViewClient receives this activity, so it can act on it from page navigation.
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		String url = extras.getString("url");
		// Without a "url" extra, a null value is passed to loadUrl.
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// This steps back through pages visited inside the payment flow. The activity closes only
		// when there is no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
