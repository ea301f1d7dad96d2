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
import com.belvebex.library.json.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activity: initView, then the loading overlay, then initData; requests by URL through
 * {@link #request} and {@link #startRequest}, answered in {@link #handleResponse}.
 */
public abstract class BaseActivity extends Activity implements RequestHost {

	protected HttpHandler httpClient = HttpHandler.create();

	private final List<RequestTask> tasks = new ArrayList<RequestTask>();
	private ToggleOverlay overlay;
	private LoadingDialog loadingDialog;
	private int loadingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialize(savedInstanceState);
	}

	protected void onInitialize(Bundle savedInstanceState) {
		initView();
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			overlay = createToggleOverlay(content.getChildAt(0));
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
		for (RequestTask task : tasks) {
			task.cancel();
		}
		tasks.clear();
		dismissLoadingDialog();
		super.onDestroy();
	}

	public ToggleOverlay createToggleOverlay(View containerView) {
		return new LoadingOverlay(this, containerView);
	}

	@Override
	public void showLoading() {
		loadingCount++;
		if (overlay != null) {
			overlay.show();
		}
	}

	@Override
	public void hideLoading() {
		loadingCount = Math.max(0, loadingCount - 1);
		if (overlay != null && loadingCount == 0) {
			overlay.hide();
		}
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

	public RequestTask request(String url, HttpParams params, Class<?> clazz, int requestId) {
		if (params == null) {
			params = new HttpParams();
		}
		params.setUrl(url);
		return startRequest(params, null, clazz, requestId);
	}

	public RequestTask request(String url, HttpParams params, Class<?> clazz) {
		return request(url, params, clazz, 0);
	}

	public RequestTask request(String url, HttpParams params, int requestId) {
		return request(url, params, null, requestId);
	}

	public RequestTask request(String url, HttpParams params) {
		return request(url, params, null, 0);
	}

	public RequestTask request(String url, Class<?> clazz, int requestId) {
		return request(url, null, clazz, requestId);
	}

	public RequestTask request(String url, Class<?> clazz) {
		return request(url, null, clazz, 0);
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
		pruneFinished();
		tasks.add(task);
		task.executeOnExecutor(HttpHandler.getThreadExecutor());
		return task;
	}

	private void pruneFinished() {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).isFinished()) {
				tasks.remove(i);
			}
		}
	}

	public Object parseResponse(String json, Class<?> clazz) {
		try {
			return clazz == null ? json : JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Dispatches a parsed response: a result goes to onResponseSuccess, none to onResponseFailure.
	 */
	public boolean handleResponse(int requestId, Object result) {
		if (result == null) {
			onResponseFailure(requestId, null);
		} else {
			onResponseSuccess(requestId, result);
		}
		return true;
	}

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

	@Override
	public boolean canRefresh(int requestId) {
		return true;
	}

	@Override
	public boolean canLoadMore(int requestId) {
		return true;
	}

	@Override
	public boolean onRequestStart(int requestId) {
		return false;
	}

	@Override
	public boolean onRequestFinish(int requestId) {
		return false;
	}

}
