package com.belvebex.library.basis.win;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvebex.library.basis.widget.LoadingOverlay;
import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;

/**
 * The base fragment activity: initView, then the loading overlay, then initData; requests by URL
 * through {@link #request} and {@link #createRequest}, answered in {@link #onResponse}. It can show
 * one fragment at a time in a container.
 */
public abstract class HttpFragmentActivity extends FragmentActivity implements RequestHost {

	private final RequestTasks tasks = new RequestTasks();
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
			tasks.overlay = createOverlay(content.getChildAt(0));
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
		tasks.cancelAll();
		super.onDestroy();
	}

	public ToggleOverlay createOverlay(View containerView) {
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

	@Override
	public RequestTask request(String url, HttpParams params, Class<?> clazz, int requestId) {
		return createRequest(RequestTasks.withUrl(url, params), null, clazz, requestId);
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
		return tasks.start(task);
	}

	/**
	 * Turns the response text into the result for clazz (worker thread); null when it can't.
	 */
	public abstract Object parseResult(String json, Class<?> clazz);

	/**
	 * Dispatches a parsed response to onSuccess or onFailure (UI thread).
	 */
	public abstract boolean onResponse(int requestId, Object result);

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
