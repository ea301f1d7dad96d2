/*
 * Ties the WebView's page-load events to WebActivity's loading indicator: showLoading when a page
 * starts, hideLoading when it finishes, then the default handling.
 */
package com.melreza.teacher.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    
    final WebActivity activity;

    WebPageClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showLoading();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        super.onPageFinished(view, url);
    }
    
}
