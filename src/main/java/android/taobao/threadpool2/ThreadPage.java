package android.taobao.threadpool2;

import java.util.LinkedList;

/**
 * A queue of tasks of which at most simulTask run at once on the ThreadPool, in the order they
 * were given. A page registers with the pool until it is destroyed; with auto destroy it destroys
 * itself once its queue has run empty.
 */
public class ThreadPage implements TaskHolder {
	private final int priority;
	private final LinkedList<AsyncTask> waiting = new LinkedList<AsyncTask>();
	private int simulTask = 1;
	private int running;
	private boolean autoDestroy;

	public ThreadPage(int priority) {
		this.priority = priority;
		ThreadPool.getInstance().register(this);
	}

	public synchronized void setSimulTask(int count) {
		simulTask = count;
		schedule();
	}

	public synchronized void setAutoDestory(boolean auto) {
		autoDestroy = auto;
	}

	/**
	 * Queues the runnable; a destroyed page registers again.
	 */
	public synchronized void execute(Runnable runnable, int taskPriority) {
		ThreadPool.getInstance().register(this);
		waiting.add(new AsyncTask(taskPriority, runnable, this));
		schedule();
	}

	/**
	 * Drops the tasks not yet started and leaves the pool's register.
	 */
	public synchronized void destroy() {
		waiting.clear();
		ThreadPool.getInstance().unregister(this);
	}

	private void schedule() {
		while (running < simulTask && !waiting.isEmpty()) {
			running++;
			ThreadPool.getInstance().execute(waiting.removeFirst());
		}
	}

	@Override
	public void taskBegin(AsyncTask task) {
	}

	@Override
	public synchronized void taskFinsh(AsyncTask task) {
		running--;
		schedule();
		if (autoDestroy && running == 0 && waiting.isEmpty()) {
			destroy();
		}
	}
}
