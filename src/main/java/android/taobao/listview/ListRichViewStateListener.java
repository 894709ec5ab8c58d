package android.taobao.listview;

/**
 * Told by a ListRichView how loading its pages goes, with the view that loads them.
 */
public interface ListRichViewStateListener {
	void startReceive(ListRichView view);

	void dataReceived(ListRichView view);

	void loadFinish(ListRichView view);

	void error(ListRichView view, String errorCode, String msg);
}
