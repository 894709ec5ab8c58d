package android.taobao.threadpool2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads of the SDK, shared by every SingleTask and ThreadPage, and the register of
 * the ThreadPages that are alive.
 */
public class ThreadPool {
	private static final ThreadPool sInstance = new ThreadPool();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Set<ThreadPage> pages = Collections.synchronizedSet(new HashSet<ThreadPage>());

	public static ThreadPool getInstance() {
		return sInstance;
	}

	public boolean isRegistered(ThreadPage page) {
		return pages.contains(page);
	}

	void register(ThreadPage page) {
		pages.add(page);
	}

	void unregister(ThreadPage page) {
		pages.remove(page);
	}

	void execute(Runnable task) {
		executor.execute(task);
	}
}
