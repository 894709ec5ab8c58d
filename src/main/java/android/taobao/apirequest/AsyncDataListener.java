package android.taobao.apirequest;

/**
 * Gets the result of ApiRequestMgr.asyncConnect on the worker thread.
 */
public interface AsyncDataListener {

	void onDataArrive(ApiResult result);
}
