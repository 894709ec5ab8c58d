package android.taobao.agoo.i;

/**
 * Result of an IMtopRequest: the data object, or the server's error code and message.
 */
public interface IMtopRequestCallback {
	void onSuccess(Object data);

	void onFailure(String errorCode, String errorMsg);
}
