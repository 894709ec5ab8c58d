package android.taobao.threadpool2;

/**
 * Runs one Runnable on a worker thread of the ThreadPool.
 */
public class SingleTask {
	private final AsyncTask task;

	public SingleTask(Runnable runnable, int priority) {
		task = new AsyncTask(priority, runnable, null);
	}

	public void start() {
		ThreadPool.getInstance().execute(task);
	}
}
