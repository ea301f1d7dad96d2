package com.belvebex.library.http;

/**
 * Subclasses must implement onSuccess and onFailure; every other callback does nothing by default.
 * taskId is the id given to the HttpHandler overload, or -1 when none was given.
 */
public abstract class OnProgressListener {
	
	/**
	 * This method was called when a http task start.
	 * 
	 * @param taskId
	 */
	public void onStart(int taskId) {
	}

	/**
	 * This method was called when a http task obtain data successfully.
	 * 
	 * @param taskId
	 * @param result
	 */
	public abstract void onSuccess(int taskId, String result);
	
	/**
	 * This method was called when a http task catch an error.
	 * 
	 * @param taskId
	 * @param throwable
	 */
	public abstract void onFailure(int taskId, Throwable throwable);
	
	/**
	 * This method was called when an upload update its progress.
	 * 
	 * @param taskId
	 * @param current
	 * @param total
	 */
	public void onUploading(int taskId, long current, long total) {
	}
	
	/**
	 * This method was called when a download update its progress.
	 * 
	 * @param taskId
	 * @param current
	 * @param total
	 */
	public void onDownloading(int taskId, long current, long total) {
	}
	
	/**
	 * This method was called when a http task was canceled.
	 * 
	 * @param taskId
	 */
	public void onCancel(int taskId) {
	}
	
}
