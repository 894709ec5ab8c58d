package android.taobao.apirequest;

/**
 * What ApiConnector asks of a request: the URL to call, and the parse of the body it got back
 * (an empty array when there was no network or the request failed).
 */
public interface ConnectorHelper {

	String getApiUrl();

	Object syncPaser(byte[] data);

	/**
	 * Gets the parse of an asynchronous ApiConnector request.
	 */
	interface AsyncDataListener {
		void onDataArrive(Object data);
	}
}
