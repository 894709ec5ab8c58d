/*
 * Wraps a Runnable with a fixed priority and tells an optional TaskHolder owner before it starts
 * and after it returns.
 */
package android.taobao.threadpool2;

import android.taobao.util.Priority;

public class AsyncTask implements Priority, Runnable {
	private int priority;
	private Runnable executor;
	private TaskHolder owner;

	public AsyncTask(int priority, Runnable executor, TaskHolder owner) {
		this.priority = priority;
		this.executor = executor;
		this.owner = owner;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void run() {
		// Both owner and executor may be null; each step is then skipped.
		if (owner != null) {
			owner.taskBegin(this);
		}
		if (executor != null) {
			executor.run();
		}
		if (owner != null) {
			owner.taskFinsh(this);
		}
	}
}
