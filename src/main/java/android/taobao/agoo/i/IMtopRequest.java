package android.taobao.agoo.i;

/**
 * Sends a request object (API_NAME, version and its fields) and hands the reply's data, mapped on
 * dataClass, to the callback.
 */
public interface IMtopRequest {
	void request(Object request, Class<?> outClass, Class<?> dataClass, IMtopRequestCallback callback);
}
