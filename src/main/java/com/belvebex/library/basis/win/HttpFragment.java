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
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.json.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The base fragment: initView (which sets the layout), then the loading overlay, then initData;
 * requests by URL through {@link #request} and {@link #createRequest}, answered in
 * {@link #onResponse}. It can hold a child fragment in a container.
 */
public abstract class HttpFragment extends Fragment implements RequestHost {

	protected HttpHandler httpClient = HttpHandler.create();

	private final List<RequestTask> tasks = new ArrayList<RequestTask>();
	private ToggleOverlay overlay;
	private FrameLayout rootView;
	private int loadingCount;
	private int containerId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(getActivity());
		initView();
		if (rootView.getChildCount() > 0) {
			overlay = createOverlay(rootView.getChildAt(0));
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
		for (RequestTask task : tasks) {
			task.cancel();
		}
		tasks.clear();
		super.onDestroy();
	}

	public ToggleOverlay createOverlay(View containerView) {
		return new LoadingOverlay(getActivity(), containerView);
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
				if (isAdded()) {
					onResponse(requestId, result);
				}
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
		if (canLoadMore(requestId) && isAdded()) {
			Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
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
