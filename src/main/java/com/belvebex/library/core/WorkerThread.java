/*
 * Runs queued AsyncTasks one at a time at background priority, taking them from a queue shared
 * with the executor. Each task posts its start to the UI thread, then runs doInBackground unless
 * already cancelled, and its result (null when cancelled or on failure) goes to the executor's
 * completeTask. A poll that waits the executor's alive time and gets nothing ends the thread if
 * the executor removes it or a stop was requested.
 */
package com.belvebex.library.core;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class WorkerThread extends Thread {
	
	private ThreadExecutor executor;
	private BlockingQueue<AsyncTask<?, ?, ?>> taskQueue;
	private boolean stopped = false;

	WorkerThread(ThreadExecutor executor, BlockingQueue<AsyncTask<?, ?, ?>> taskQueue) {
		this.executor = executor;
		this.taskQueue = taskQueue;
	}
	
	protected final void requestStop() {
		stopped = true;
		this.interrupt();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
	        try {
				AsyncTask task = taskQueue.poll(executor.getAliveTime(), executor.getTimeUnit());
	            if (task != null) { 
	            	task.publishStart();
	                if (task.isCancelled()) {
	                	executor.completeTask(task, null);
	                } else {
	                	Object result = null;
	                	try {
	                		result = task.doInBackground(task.params);
	                	} catch (RuntimeException e) {
	                		// the task is still completed, with a null result, and this worker keeps running
	                	}
	                	executor.completeTask(task, result);
	                }
 	            } else {
	            	// timed out: stop if the executor releases this thread or a stop was requested
	            	if (executor.removeWorker(this) || stopped) {
		                break;
		            }
	            }
			} catch (InterruptedException e) {
				// An interrupt without a stop request is ignored and polling resumes.
				if (stopped) { 
	                break;
	            }
			}
	        
        }

	}

	
}
