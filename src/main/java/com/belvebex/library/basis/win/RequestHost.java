package com.belvebex.library.basis.win;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.OnProgressListener;

import java.io.IOException;

/**
 * What the base windows share: each request runs as a {@link RequestTask} and reports back to the
 * window through these hooks, all keyed by the request id the caller gave.
 */
public interface RequestHost {

	/**
	 * Whether request id may cover the window with the loading overlay while it runs.
	 */
	default boolean canRefresh(int requestId) {
		return true;
	}

	/**
	 * Whether a network error of request id is told to the user.
	 */
	default boolean canLoadMore(int requestId) {
		return true;
	}

	/**
	 * Runs on the UI thread as the request starts; true means the window handled the loading UI.
	 */
	default boolean onRequestStart(int requestId) {
		return false;
	}

	/**
	 * Runs on the UI thread when the request has ended, whatever its result; true means handled.
	 */
	default boolean onRequestFinish(int requestId) {
		return false;
	}

	/**
	 * The request failed before a response could be read (no network, timeout, HTTP error).
	 */
	void onTaskError(int requestId, Throwable throwable);

	void showLoading();

	void hideLoading();

	/**
	 * Posts the params to the URL and parses the answer into clazz (none: no bean); the result
	 * reaches the window's hooks under requestId. The shorter forms use id 0 and no params.
	 */
	RequestTask request(String url, HttpParams params, Class<?> clazz, int requestId);

	default RequestTask request(String url, HttpParams params, Class<?> clazz) {
		return request(url, params, clazz, 0);
	}

	default RequestTask request(String url, HttpParams params, int requestId) {
		return request(url, params, null, requestId);
	}

	default RequestTask request(String url, HttpParams params) {
		return request(url, params, null, 0);
	}

	default RequestTask request(String url, Class<?> clazz, int requestId) {
		return request(url, null, clazz, requestId);
	}

	default RequestTask request(String url, Class<?> clazz) {
		return request(url, null, clazz, 0);
	}

	/**
	 * Sends the params through the shared {@link HttpHandler}, parses the text on the worker thread
	 * and hands the result to the window on the UI thread.
	 */
	abstract class RequestTask extends AsyncTask<Object, Object, Object> {

		private static final Object FAILED = new Object();

		private final RequestHost host;
		private final HttpParams params;
		private final HttpHeader headers;
		private final int requestId;
		private volatile Throwable error;
		private boolean overlay;

		protected RequestTask(RequestHost host, HttpParams params, HttpHeader headers, int requestId) {
			this.host = host;
			this.params = params;
			this.headers = headers;
			this.requestId = requestId;
		}

		/**
		 * Turns the response text into the result the window receives (worker thread).
		 */
		protected abstract Object parse(String text);

		/**
		 * Hands the parsed result to the window (UI thread).
		 */
		protected abstract void deliver(Object result);

		@Override
		protected void onPreExecute() {
			if (!host.onRequestStart(requestId) && host.canRefresh(requestId)) {
				overlay = true;
				host.showLoading();
			}
		}

		@Override
		protected Object doInBackground(Object... unused) {
			// The failure reaches the listener on the UI thread before this task's result does,
			// since both are posted to the main looper in this order.
			OnProgressListener listener = new OnProgressListener() {
				@Override
				public void onSuccess(int taskId, String result) {
				}

				@Override
				public void onFailure(int taskId, Throwable throwable) {
					error = throwable;
				}
			};
			Object text = HttpHandler.create().httpTaskSync(params, headers, requestId, listener).doInBackground();
			if (text == null || isCancelled()) {
				return FAILED;
			}
			return parse((String) text);
		}

		@Override
		protected void onResult(Object result) {
			try {
				if (result == FAILED) {
					host.onTaskError(requestId, error != null ? error : new IOException("request failed"));
				} else {
					deliver(result);
				}
			} finally {
				end();
			}
		}

		/**
		 * A cancelled request tells the window nothing; only its overlay goes.
		 */
		@Override
		protected void onCancelled(Object result) {
			if (overlay) {
				host.hideLoading();
			}
		}

		private void end() {
			if (!host.onRequestFinish(requestId) && overlay) {
				host.hideLoading();
			}
		}
	}

}
