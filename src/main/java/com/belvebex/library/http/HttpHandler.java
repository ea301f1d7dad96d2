package com.belvebex.library.http;

import android.os.Build;

import com.belvebex.library.core.ThreadExecutor;
import com.belvebex.library.http.stack.HttpClientStack;
import com.belvebex.library.http.stack.HttpRequest;
import com.belvebex.library.http.stack.HttpUrlConnectionStack;
import com.belvebex.library.http.task.DownloadTask;
import com.belvebex.library.http.task.HttpAsyncTask;
import com.belvebex.library.http.task.HttpSyncTask;
import com.belvebex.library.http.task.HttpTask;

/**
 * This is the delegation of all http tasks.
 * </p>
 * You instantiate a HttpHandler to be used to create {@link HttpAsyncTask} and {@link HttpSyncTask}.
 */
public class HttpHandler {

	/**
	 * This executor is shared by all handlers. setThreadExecutor affects only tasks started after
	 * it, because httpTask reads this field at call time.
	 */
	private static ThreadExecutor executor = ThreadExecutor.newFixedThreadPool(3, 10);
	
	private static HttpHandler instance;
		
	private HttpHeader header = new HttpHeader();
	private HttpRequest stack;
	private String encoding = "UTF-8";
	
	public static void configDebug(boolean debug) {
		HttpLogger.debug = debug;
	}

	/**
	 * Return the shared HttpHandler, creating it on first use.
	 */
	public static HttpHandler create() {
		// Created on first call only. Later calls return the same instance with the stack chosen
		// the first time.
		if (instance == null) {
			instance = new HttpHandler();
			// API level 9 and above uses HttpUrlConnectionStack; level 8 and below uses
			// HttpClientStack.
			if (Build.VERSION.SDK_INT > 8) {
				instance.stack = new HttpUrlConnectionStack();
			} else {
				instance.stack = new HttpClientStack();
			}
		}
		return instance;
	}

	/**
	 * Return the thread executor hold by HttpHandler.
	 */
	public static ThreadExecutor getThreadExecutor() {
		return executor;
	}
	
	/**
	 * Set thread executor.
	 * 
	 * @param executor
	 */
	public static void setThreadExecutor(ThreadExecutor executor) {
		HttpHandler.executor = executor;
	}
	
	public HttpHeader getHeader() {
		return header;
	}
	
	/**
	 * Execute a http request using the {@link ThreadExecutor} hold by HttpHandler.
	 * 
	 * @param params
	 */
	public HttpAsyncTask httpTask(HttpParams params) {
		// -1 is the task id used by every overload that takes none.
		return httpTask(params, null, -1, null);
	}

	/**
	 * Execute a http request using the {@link ThreadExecutor} hold by HttpHandler.
	 * 
	 * @param params
	 * @param taskId
	 * @param listener
	 */
	public HttpAsyncTask httpTask(HttpParams params, int taskId, OnProgressListener listener) {
		return httpTask(params, null, taskId, listener);
	}

	/**
	 * Execute a http request using the {@link ThreadExecutor} hold by HttpHandler.
	 * 
	 * @param params
	 * @param requestHeader
	 */
	public HttpAsyncTask httpTask(HttpParams params, HttpHeader requestHeader) {
		return httpTask(params, requestHeader, -1, null);
	}
	
	
	/**
	 * Execute a http request using the {@link ThreadExecutor} hold by HttpHandler.
	 *
	 * @param params
	 * @param requestHeader
	 * @param taskId
	 * @param listener
	 */
	public HttpAsyncTask httpTask(HttpParams params, HttpHeader requestHeader, int taskId, OnProgressListener listener) {
		// The caller's header object is modified in place. The handler's shared headers are merged
		// last, so they overwrite request headers with the same name.
		if (requestHeader == null) {
			requestHeader = new HttpHeader();
		}
		requestHeader.addHeader(header);
		
		// UTF-8 is written into the params only when no encoding is set, so the caller's params
		// object changes.
		if (params.getEncode() == null) {
			params.setEncode(encoding);
		}
		
		HttpTask mTask;
		// The DOWNLOAD method selects DownloadTask; every other method uses a plain HttpTask.
		if (params.getHttpMethod() == HttpParams.HttpMethod.DOWNLOAD) {
			mTask = new DownloadTask(stack, requestHeader, params);
		} else {
			mTask = new HttpTask(stack, requestHeader, params);
		}
		mTask.setListener(taskId, listener);
		
		HttpAsyncTask asyncTask = new HttpAsyncTask(mTask);
		// Submitted immediately with an empty parameter array. The returned task is already
		// RUNNING and cannot be executed again.
		asyncTask.executeOnExecutor(executor);
		return asyncTask;
	}

	/**
	 * Execute a http request using the {@link ThreadExecutor} hold by HttpHandler.
	 * 
	 * @param params
	 * @param listener
	 */
	public HttpAsyncTask httpTask(HttpParams params, OnProgressListener listener) {
		return httpTask(params, null, -1, listener);
	}
	


	/**
	 * Create a synchronous http task.
	 * 
	 * @param params
	 */
	public HttpSyncTask httpTaskSync(HttpParams params) {
		return httpTaskSync(params, null, -1, null);
	}
	
	/**
	 * Create a synchronous http task.
	 * 
	 * @param params
	 * @param taskId
	 * @param listener
	 */
	public HttpSyncTask httpTaskSync(HttpParams params, int taskId, OnProgressListener listener) {
		return httpTaskSync(params, null, taskId, listener);
	}

	/**
	 * Create a synchronous http task.
	 * 
	 * @param params
	 * @param requestHeader
	 */
	public HttpSyncTask httpTaskSync(HttpParams params, HttpHeader requestHeader) {
		return httpTaskSync(params, requestHeader, -1, null);
	}
	
	
	/**
	 * Create a synchronous http task.
	 *
	 * @param params
	 * @param requestHeader
	 * @param taskId
	 * @param listener
	 */
	public HttpSyncTask httpTaskSync(HttpParams params, HttpHeader requestHeader, int taskId, OnProgressListener listener) {
		if (requestHeader == null) {
			requestHeader = new HttpHeader();
		}
		requestHeader.addHeader(header);
		
		if (params.getEncode() == null) {
			params.setEncode(encoding);
		}
		
		HttpTask mTask;
		if (params.getHttpMethod() == HttpParams.HttpMethod.DOWNLOAD) {
			mTask = new DownloadTask(stack, requestHeader, params);
		} else {
			mTask = new HttpTask(stack, requestHeader, params);
		}
		mTask.setListener(taskId, listener);
		
		// Unlike httpTask, nothing is submitted here; the caller decides when and where it runs.
		HttpSyncTask task = new HttpSyncTask(mTask);
		return task;
	}
	
	/**
	 * Create a synchronous http task.
	 * 
	 * @param params
	 * @param listener
	 */
	public HttpSyncTask httpTaskSync(HttpParams params, OnProgressListener listener) {
		return httpTaskSync(params, null, -1, listener);
	}


 	/**
 	 * Set http request header.
 	 * 
 	 * @param headers
 	 */
	public void setHeader(HttpHeader headers) {
		// Replaces the shared header object used by all later requests. null is allowed, since
		// addHeader ignores a null argument.
		header = headers;
	}
	
}
