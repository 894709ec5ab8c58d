package android.taobao.nativewebview;

import java.util.Map;

/**
 * Told when a web resource download ends: the body (null on failure), the response headers with
 * "url" and "response-code" added, and 0 or an error code.
 */
public interface WebListener {
	void callback(byte[] data, Map<String, String> headers, int errorCode);
}
