package com.belvebex.library.basis.win;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvebex.library.basis.widget.LoadingDialog;
import com.belvebex.library.basis.widget.LoadingOverlay;
import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;

/**
 * The base activity: initView, then the loading overlay, then initData; requests by URL through
 * {@link #request} and {@link #startRequest}, answered in {@link #handleResponse}.
 */
public abstract class BaseActivity extends Activity implements RequestHost {

	protected HttpHandler httpClient = HttpHandler.create();

	private final RequestTasks tasks = new RequestTasks();
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialize(savedInstanceState);
	}

	protected void onInitialize(Bundle savedInstanceState) {
		initView();
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			tasks.overlay = createToggleOverlay(content.getChildAt(0));
		}
		initData(savedInstanceState);
	}

	/**
	 * Sets the layout and finds the views.
	 */
	public void initView() {
	}

	/**
	 * Fills the views and starts the first requests.
	 */
	public void initData(Bundle savedInstanceState) {
	}

	public void reload(Bundle savedInstanceState) {
		initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		tasks.cancelAll();
		dismissLoadingDialog();
		super.onDestroy();
	}

	public ToggleOverlay createToggleOverlay(View containerView) {
		return new LoadingOverlay(this, containerView);
	}

	@Override
	public void showLoading() {
		tasks.showLoading();
	}

	@Override
	public void hideLoading() {
		tasks.hideLoading();
	}

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public RequestTask request(String url, HttpParams params, Class<?> clazz, int requestId) {
		return startRequest(RequestTasks.withUrl(url, params), null, clazz, requestId);
	}

	/**
	 * Starts the request that the params describe; every request starter ends here.
	 */
	public RequestTask startRequest(HttpParams params, HttpHeader headers, final Class<?> clazz, final int requestId) {
		RequestTask task = new RequestTask(this, params, headers, requestId) {
			@Override
			protected Object parse(String text) {
				return parseResponse(text, clazz);
			}

			@Override
			protected void deliver(Object result) {
				handleResponse(requestId, result);
			}
		};
		return tasks.start(task);
	}

	/**
	 * Turns the response text into the result for clazz (worker thread); null when it can't.
	 */
	public abstract Object parseResponse(String json, Class<?> clazz);

	/**
	 * Dispatches a parsed response to onResponseSuccess or onResponseFailure (UI thread).
	 */
	public abstract boolean handleResponse(int requestId, Object result);

	public void onResponseSuccess(int requestId, Object result) {
	}

	public void onResponseFailure(int requestId, Object result) {
	}

	@Override
	public void onTaskError(int requestId, Throwable throwable) {
		if (canLoadMore(requestId)) {
			Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

}
