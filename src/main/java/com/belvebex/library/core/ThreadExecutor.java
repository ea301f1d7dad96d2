package com.belvebex.library.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on WorkerThreads that share one priority queue: higher priority first, and in
 * submission order within a priority. Threads start on demand up to the maximum; threads above
 * the core size exit after being idle for the keep-alive time.
 */
public class ThreadExecutor {
	
	/**
	 * Reverses the priority order of AsyncTask.compareTo but keeps its sequence order.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static final Comparator<AsyncTask<?, ?, ?>> ORDER = new Comparator<AsyncTask<?, ?, ?>>() {
		
		@Override
		public int compare(AsyncTask<?, ?, ?> lhs, AsyncTask<?, ?, ?> rhs) {
			int result = rhs.getPriority().compareTo(lhs.getPriority());
			return result != 0 ? result : ((AsyncTask) lhs).compareTo(rhs);
		}
	};
	
	private final int corePoolSize;
	private final int maximumPoolSize;
	private final long keepAliveTime;
	private final TimeUnit unit;
	private final BlockingQueue<AsyncTask<?, ?, ?>> taskQueue = new PriorityBlockingQueue<AsyncTask<?, ?, ?>>(11, ORDER);
	private final List<WorkerThread> workers = new ArrayList<WorkerThread>();
	
	private int sequence;
	/**
	 * Tasks submitted and not yet completed, running ones included.
	 */
	private int pending;
	
	public ThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
		this.corePoolSize = corePoolSize;
		this.maximumPoolSize = maximumPoolSize;
		this.keepAliveTime = keepAliveTime;
		this.unit = unit;
	}
	
	public static ThreadExecutor newFixedThreadPool(int corePoolSize, int maximumPoolSize) {
		return new ThreadExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS);
	}
	
	public long getAliveTime() {
		return keepAliveTime;
	}
	
	public TimeUnit getTimeUnit() {
		return unit;
	}
	
	final synchronized void submitTask(AsyncTask<?, ?, ?> task) {
		task.setSequence(++sequence);
		pending++;
		taskQueue.offer(task);
		
		// Threads that died in doInBackground are dropped from the count.
		for (Iterator<WorkerThread> it = workers.iterator(); it.hasNext();) {
			if (!it.next().isAlive()) {
				it.remove();
			}
		}
		// A new thread starts below the core size, or when there are more tasks than threads.
		int size = workers.size();
		if (size < maximumPoolSize && (size < corePoolSize || pending > size)) {
			WorkerThread worker = new WorkerThread(this, taskQueue);
			workers.add(worker);
			worker.start();
		}
	}
	
	/**
	 * Called by an idle worker; true lets it exit. The queue is checked under the same lock as
	 * submitTask, so a task offered meanwhile is never left without a thread.
	 */
	final synchronized boolean removeWorker(WorkerThread worker) {
		if (workers.size() > corePoolSize && taskQueue.isEmpty()) {
			workers.remove(worker);
			return true;
		}
		return false;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	final void completeTask(AsyncTask task, Object result) {
		synchronized (this) {
			pending--;
		}
		task.publishResult(result);
	}
	
}
