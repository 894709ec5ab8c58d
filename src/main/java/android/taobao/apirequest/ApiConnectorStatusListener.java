package android.taobao.apirequest;

/**
 * Told by ApiConnector after every attempt: response code (-1 when none was read), body size,
 * time taken in ms and the URL.
 */
public interface ApiConnectorStatusListener {
	void onFinish(int responseCode, int size, long time, String url);
}
