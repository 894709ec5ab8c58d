package android.taobao.apirequest;

/**
 * Gets the result of an ApiProxy call together with the object the call was made for.
 */
public interface MultiTaskAsyncDataListener {

	void onDataArrive(Object source, ApiResult result);

	void onProgress(Object source, String id, int count, int total);
}
