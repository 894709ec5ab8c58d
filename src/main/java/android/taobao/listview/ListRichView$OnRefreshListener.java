package android.taobao.listview;

/**
 * Registered through ListRichView.setonRefreshListener, which passes it to the down-refresh
 * controller.
 */
public interface ListRichView$OnRefreshListener {
	public void onRefresh();
}
