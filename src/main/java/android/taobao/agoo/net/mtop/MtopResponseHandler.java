package android.taobao.agoo.net.mtop;

/**
 * Result of an asynchronous MTOP call, on the main thread.
 */
public interface MtopResponseHandler {
	/**
	 * @param response the reply's data object as JSON
	 */
	void onSuccess(String response);

	void onFailure(String code, String errmsg);
}
