package com.belvebex.library.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task runs at most once: PENDING, then RUNNING, then FINISHED. All callbacks except
 * onPreExecute are posted to the main thread through one shared handler. Tasks order by priority,
 * then by sequence.
 */
public abstract class AsyncTask<Param, Progress, Result> implements Comparable<AsyncTask<Param, Progress, Result>> {
	
	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE;
	}
	
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING, 
		/**
		 * Indicates that the task has finished.
		 */
		FINISHED;
	}
	
	private static final class InternalHandler extends Handler {
		
		public InternalHandler() {
			// The handler is bound to the main looper, so messages are delivered on the UI thread
			// whichever thread loads this class.
			super(Looper.getMainLooper());
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public final void handleMessage(Message msg) {
			TaskMessage obj = (TaskMessage) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_START:
				obj.task.onStart();
				break;

			case MESSAGE_POST_PROGRESS:
				obj.task.onProgress(obj.data);
				break;

			case MESSAGE_POST_EXECUTE:
				// publishResult wraps the single result in a one-element array, so element 0 is
				// the result, possibly null.
				obj.task.finish(obj.data[0]);
				break;
			}
		}
	}

	private static final class TaskMessage<Data> {
		
		final AsyncTask task;
		final Object[] data;

		TaskMessage(AsyncTask task) {
			this.task = task;
			this.data = null;
		}

		TaskMessage(AsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
	
	private static final int MESSAGE_POST_START = 1;
	private static final int MESSAGE_POST_PROGRESS = 2;
	private static final int MESSAGE_POST_EXECUTE = 3;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * With 4 processors the core size is 5 and the maximum is 9.
	 */
	private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT << 1) + 1;
	public static final ThreadExecutor THREAD_POOL_EXECUTOR = new ThreadExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60, TimeUnit.SECONDS);
	
	private static volatile ThreadExecutor defaultExecutor = THREAD_POOL_EXECUTOR;
	private static final InternalHandler internalHandler = new InternalHandler();
	
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
	
    Object[] params;
    private int sequence;
    private Priority priority = Priority.NORMAL;
    private Object tag;
    
	final void setSequence(final int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Attempts to cancel execution of this task.
	 */
	public void cancel() {
		// This only sets a flag and never interrupts the worker. doInBackground must poll
		// isCancelled to stop early.
		cancelled.set(true);
	}
	
	@Override
	public final int compareTo(AsyncTask<Param, Progress, Result> another) {
		// A higher priority ordinal compares greater, so IMMEDIATE against LOW gives 1. At equal
		// priority the lower sequence compares smaller, and equal sequences give 0.
		int result = -1;
		if (this.priority.ordinal() >= another.priority.ordinal()) {
			if (this.priority.ordinal() > another.priority.ordinal()) {
				result = 1;
			} else {
				if (sequence < another.sequence) {
					result = -1;  
				} else {
					result = sequence > another.sequence ? 1 : 0;
				}
			}
		}
		return result;
	}
	
	/**
	 * Override this method to perform a computation on a background thread.
	 */
	protected abstract Result doInBackground(Object... params);
	
	/**
	 * Executes the task on the default executor.
	 *
	 * @see #executeOnExecutor(ThreadExecutor, Object[])
	 */
	public final void execute(Param... params) {
        executeOnExecutor(defaultExecutor, params);
    }
	
	public final AsyncTask<Param, Progress, Result> executeOnExecutor(final ThreadExecutor executor, Param... params) {
		// Only a PENDING task gets past this check, so a second execute throws.
		if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
		// Status is set before onPreExecute and submission, so a repeated execute from inside
		// onPreExecute also throws.
		status = Status.RUNNING;
		this.params = params;
		
		onPreExecute();
		executor.submitTask(this);
		return this;
	}
	
	@SuppressWarnings("unchecked")
	protected final void finish(Object result) {
		// A cancel that arrives after the background work finished still routes the result to
		// onCancelled. Status becomes FINISHED only after the callback returns, so isFinished is
		// false inside onResult and onCancelled.
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onResult((Result) result);
		}
		status = Status.FINISHED;
	}
	
	public final Priority getPriority() {
		return priority;
	}

	/**
	 * Get tag when set it.
	 */
	public final Object getTag() {
		return tag;
	}
	
	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally. If you are calling {@link #cancel()} on the task,
     * the value returned by this method should be checked periodically from
     * {@link #doInBackground(Object[])} to end the task as soon as possible.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     *
     * @see #cancel()
     */
	public final boolean isCancelled() {
		return cancelled.get();
	}
	
	/**
	 * Return whether the task has finished.
	 */
	public final boolean isFinished() {
		return status == Status.FINISHED;
	}
	
	/**
	 * Runs on the UI thread instead of {@link #onResult(Object)} when the task was cancelled.
	 * The default implementation will do nothing.
	 */
	protected void onCancelled(Object result) {
	}

	/**
	 * Runs on the calling thread before the task is handed to the executor.
	 * The default implementation does nothing.
	 */
	protected void onPreExecute() {
	}

	/**
	 * Runs on the UI thread after {@link #publishProgress(Object...)}.
	 * The default implementation does nothing.
	 */
	protected void onProgress(Progress... progress) {
	}
	
	/**
	 * Runs on the UI thread after {@link #publishResult(Object)} when the task was not cancelled.
	 * <p/>
	 * The default implementation does nothing.
	 */
	protected void onResult(Result result) {
	}
	
	/**
	 * Runs on the UI thread when the background work starts.
	 * The default implementation does nothing.
	 */
	protected void onStart() {
	}

	/**
	 * This method is invoked when the background thread perform some progressing events.
	 */
	public final void publishProgress(Progress... values) {
		// Progress is dropped once cancelled. publishResult is always posted, so finish always
		// runs on the UI thread.
		if (!isCancelled()) {
			internalHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage<Progress>(this, values)).sendToTarget();
		}
	}

	/**
	 * This method is invoked when the background thread obtain result.
	 */
	protected final void publishResult(Result result) {
		internalHandler.obtainMessage(MESSAGE_POST_EXECUTE, new TaskMessage<Result>(this, result)).sendToTarget();
	}

	/**
	 * This method is invoked when the background thread start.
	 */
	protected final void publishStart() {
		if (!isCancelled()) {
			internalHandler.obtainMessage(MESSAGE_POST_START, new TaskMessage<Result>(this)).sendToTarget();
		}
	}

	public final void setPriority(Priority priority) {
		this.priority = priority;
	}
	
	/**
	 * Set tag for this task. 
	 */
	public final void setTag(Object tag) {
		this.tag = tag;
	}
	
}
