package android.taobao.datalogic;

/**
 * Told by ListDataLogic, on the main thread, how loading a page goes.
 */
public interface StateListener {
	/** A page request has started. */
	void startReceive();

	/** A page has been added to the data list. */
	void dataReceived();

	/** The last page has been loaded. */
	void loadFinish();

	/** A page failed: the page's error code (or "-2" on timeout) and message. */
	void error(String errorCode, String msg);

	/**
	 * Items were added or dropped before the visible ones: the list should move its selection to
	 * keep showing the same items. direct 0 puts firstVisibleItem at the bottom, 1 at the top.
	 */
	void needUpdateSelection(int count, int direct, int firstVisibleItem);
}
