package com.belvebex.library.basis.win;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
 * The base fragment activity: initView, then the loading overlay, then initData; requests by URL
 * through {@link #request} and {@link #createRequest}, answered in {@link #onResponse}. It can show
 * one fragment at a time in a container.
 */
public abstract class HttpFragmentActivity extends FragmentActivity implements RequestHost {

	protected HttpHandler httpClient = HttpHandler.create();

	private final List<RequestTask> tasks = new ArrayList<RequestTask>();
	private ToggleOverlay overlay;
	private LoadingDialog loadingDialog;
	private int loadingCount;
	private int containerId;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(savedInstanceState);
	}

	protected void initialize(Bundle savedInstanceState) {
		initView();
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			overlay = createOverlay(content.getChildAt(0));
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

	@Override
	protected void onDestroy() {
		for (RequestTask task : tasks) {
			task.cancel();
		}
		tasks.clear();
		dismissLoadingDialog();
		super.onDestroy();
	}

	public ToggleOverlay createOverlay(View containerView) {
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
		return createRequest(params, null, clazz, requestId);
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
	public RequestTask createRequest(HttpParams params, HttpHeader headers, final Class<?> clazz, final int requestId) {
		RequestTask task = new RequestTask(this, params, headers, requestId) {
			@Override
			protected Object parse(String text) {
				return parseResult(text, clazz);
			}

			@Override
			protected void deliver(Object result) {
				onResponse(requestId, result);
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

	public Object parseResult(String json, Class<?> clazz) {
		try {
			return clazz == null ? json : JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Dispatches a parsed response: a result goes to onSuccess, none to onFailure.
	 */
	public boolean onResponse(int requestId, Object result) {
		if (result == null) {
			onFailure(requestId, null);
		} else {
			onSuccess(requestId, result);
		}
		return true;
	}

	public void onSuccess(int requestId, Object result) {
	}

	public void onFailure(int requestId, Object result) {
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

	/**
	 * The view that {@link #showFragment} puts fragments in.
	 */
	public void setFragmentContainer(int containerId) {
		this.containerId = containerId;
	}

	/**
	 * Shows the fragment in the container and hides the one shown before; adds it on first use.
	 */
	public void showFragment(Fragment fragment, String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (Fragment other : manager.getFragments()) {
			if (other != fragment && other.getId() == containerId && !other.isHidden()) {
				transaction.hide(other);
			}
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment, tag);
		}
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T findFragment(Class<T> clazz) {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (clazz.isInstance(fragment)) {
				return (T) fragment;
			}
		}
		return null;
	}

	public Fragment findFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

}
