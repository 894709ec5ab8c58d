package android.taobao.threadpool2;

/**
 * Told by an AsyncTask when it starts and when it ends.
 */
public interface TaskHolder {
	void taskBegin(AsyncTask task);

	void taskFinsh(AsyncTask task);
}
