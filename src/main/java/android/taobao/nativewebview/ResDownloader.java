package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.apirequest.ApiConnector;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one web resource and tells its listener: the body (null when none came), the request
 * headers given with the response headers written over them, "url" and "response-code" included,
 * and 0, or -1 when no body came.
 */
public class ResDownloader implements Runnable, ConnectorHelper {
	private final Application app;
	private final String url;
	private final Map<String, String> headers;
	private final WebListener listener;

	public ResDownloader(Application app, String url, Map<String, String> headers, WebListener listener) {
		this.app = app;
		this.url = url;
		this.headers = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
		this.listener = listener;
	}

	@Override
	public void run() {
		byte[] data = (byte[]) new ApiConnector(app, null, this, null).syncConnect(null, headers);
		if (data != null && data.length == 0) {
			data = null;
		}
		headers.put("url", url);
		TaoLog.Logd("ResDownloader", "downloaded " + url + " code=" + headers.get(ApiConnector.RESPONSE_CODE));
		if (listener != null) {
			listener.callback(data, headers, data == null ? -1 : 0);
		}
	}

	@Override
	public String getApiUrl() {
		return url;
	}

	@Override
	public Object syncPaser(byte[] data) {
		return data;
	}
}
