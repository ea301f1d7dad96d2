/*
 * Hosts a YeePay payment page in a WebView. YeePayWebViewClient handles navigation, and JavaScript
 * and viewport settings make the page fit. The URL to load comes from the intent. The back button
 * steps through page history before it closes the activity.
 */
package com.melreza.order.details.pay;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

public class YeePayActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_yeepay);
		setTitle(R.string.yeepay_pay);
		showBackButton();

		webView = (WebView) findViewById(R.id.webview);
		// The client gets this activity, so it can react to page navigation during payment.
		webView.setWebViewClient(new YeePayWebViewClient(this));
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
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// This goes back inside the payment pages first. Only when there is no history left does
		// the normal back behaviour finish the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
