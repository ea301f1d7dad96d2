/*
 * Tracks a window's running requests and their shared overlay: start prunes finished tasks before
 * running the new one on HttpHandler's executor, cancelAll cancels all recorded ones, and a
 * counter keeps the overlay up until each showLoading has its hideLoading.
 */
package com.belvebex.library.basis.win;

import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.basis.win.RequestHost.RequestTask;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A window's running requests and its loading overlay, shown while any request wants it.
 */
final class RequestTasks {

	private final List<RequestTask> tasks = new ArrayList<RequestTask>();
	ToggleOverlay overlay;
	private int loadingCount;

	static HttpParams withUrl(String url, HttpParams params) {
		if (params == null) {
			params = new HttpParams();
		}
		params.setUrl(url);
		return params;
	}

	RequestTask start(RequestTask task) {
		// Walks backwards so remove(i) doesn't shift entries not yet visited.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).isFinished()) {
				tasks.remove(i);
			}
		}
		tasks.add(task);
		task.executeOnExecutor(HttpHandler.getThreadExecutor());
		return task;
	}

	void cancelAll() {
		for (RequestTask task : tasks) {
			task.cancel();
		}
		tasks.clear();
	}

	void showLoading() {
		loadingCount++;
		if (overlay != null) {
			overlay.show();
		}
	}

	void hideLoading() {
		// Clamped at zero; e.g. two shows then one hide leave 1, so the overlay stays up.
		loadingCount = Math.max(0, loadingCount - 1);
		if (overlay != null && loadingCount == 0) {
			overlay.hide();
		}
	}

}
