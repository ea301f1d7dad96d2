package com.belvebex.library.basis.win;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belvebex.library.basis.widget.LoadingOverlay;
import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;

/**
 * The base fragment: initView (which sets the layout), then the loading overlay, then initData;
 * requests by URL through {@link #request} and {@link #createRequest}, answered in
 * {@link #onResponse}. It can hold a child fragment in a container.
 */
public abstract class HttpFragment extends Fragment implements RequestHost {

	private final RequestTasks tasks = new RequestTasks();
	private FrameLayout rootView;
	private int containerId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(getActivity());
		initView();
		if (rootView.getChildCount() > 0) {
			tasks.overlay = createOverlay(rootView.getChildAt(0));
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	/**
	 * Inflates the fragment's layout; called from initView.
	 */
	public void setContentView(int layoutId) {
		LayoutInflater.from(getActivity()).inflate(layoutId, rootView, true);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return rootView == null ? null : (T) rootView.findViewById(id);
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
	public void onDestroy() {
		tasks.cancelAll();
		super.onDestroy();
	}

	public ToggleOverlay createOverlay(View containerView) {
		return new LoadingOverlay(getActivity(), containerView);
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
				if (isAdded()) {
					onResponse(requestId, result);
				}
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
		if (canLoadMore(requestId) && isAdded()) {
			Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The view that {@link #addChildFragment} puts child fragments in.
	 */
	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public void addChildFragment(Fragment fragment) {
		getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
	}

	@SuppressWarnings("unchecked")
	public <T extends Fragment> T findChildFragment(Class<T> clazz) {
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (clazz.isInstance(fragment)) {
				return (T) fragment;
			}
		}
		return null;
	}

	/**
	 * The child fragment shown in the container, or null.
	 */
	public Fragment getCurrentFragment() {
		return getChildFragmentManager().findFragmentById(containerId);
	}

}
