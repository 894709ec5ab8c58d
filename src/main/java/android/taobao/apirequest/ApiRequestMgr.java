package android.taobao.apirequest;

import android.content.Context;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the requests of the whole app: each call runs one ApiConnector over the URL and parser of
 * its ConnectorHelper, with the post data, headers and cache entry of its ApiProperty.
 */
public class ApiRequestMgr {
	private static final String TAG = "ApiRequestMgr";
	private static ApiRequestMgr sInstance;
	private Context mContext;

	private ApiRequestMgr() {
	}

	public static synchronized ApiRequestMgr getInstance() {
		if (sInstance == null) {
			sInstance = new ApiRequestMgr();
		}
		return sInstance;
	}

	/**
	 * Must run before the first request: ApiConnector needs the context.
	 */
	public void init(Context context) {
		mContext = context;
	}

	/**
	 * Drops the cached responses.
	 */
	public void destroy() {
		ApiCache.getInstance().clear();
	}

	/**
	 * Blocks until the response is parsed and returns the helper's parse. Network failures reach
	 * the helper as an empty array.
	 */
	public Object syncConnect(ConnectorHelper helper, ApiProperty property) {
		Request request = new Request(helper);
		byte[] postData = null;
		Map<String, String> header = null;
		String cacheKey = null;
		if (property != null) {
			postData = property.getPostData();
			if (property.getConnectionHeader() != null) {
				// ApiConnector writes the response headers into this map, so the caller's stays as it is.
				header = new HashMap<String, String>(property.getConnectionHeader());
			}
			if (property.getCachePolicy() != 0) {
				cacheKey = property.getCacheKey();
			}
			if (property.isPost() && postData == null) {
				String url = helper.getApiUrl();
				int query = url == null ? -1 : url.indexOf('?');
				if (query > 0) {
					request.url = url.substring(0, query);
					postData = url.substring(query + 1).getBytes();
					if (header == null) {
						header = new HashMap<String, String>();
					}
					header.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				}
			}
		}
		if (cacheKey != null) {
			byte[] cached = ApiCache.getInstance().getCacheData(cacheKey);
			if (cached != null) {
				TaoLog.Logd(TAG, "cache hit: " + cacheKey);
				return helper.syncPaser(cached);
			}
		}
		Object result = new ApiConnector(mContext, null, request, null).syncConnect(postData, header);
		if (cacheKey != null && request.body != null && request.body.length > 0) {
			ApiCache.getInstance().putCacheData(cacheKey, request.body);
		}
		return result;
	}

	/**
	 * Runs syncConnect on a worker of the given priority and hands the result to the listener
	 * there; a parse that is not an ApiResult arrives as null.
	 */
	public void asyncConnect(final ConnectorHelper helper, final AsyncDataListener listener,
			final ApiProperty property) {
		int priority = property != null ? property.getPriority() : 1;
		new SingleTask(new Runnable() {
			@Override
			public void run() {
				Object result = syncConnect(helper, property);
				if (listener != null) {
					listener.onDataArrive(result instanceof ApiResult ? (ApiResult) result : null);
				}
			}
		}, priority).start();
	}

	/**
	 * The caller's helper as ApiConnector sees it: the URL may be replaced (a POST sends its query
	 * as the body), and the body parsed last is kept for the cache.
	 */
	private static class Request implements ConnectorHelper {
		final ConnectorHelper helper;
		String url;
		byte[] body;

		Request(ConnectorHelper helper) {
			this.helper = helper;
		}

		@Override
		public String getApiUrl() {
			return url != null ? url : helper.getApiUrl();
		}

		@Override
		public Object syncPaser(byte[] data) {
			body = data;
			return helper.syncPaser(data);
		}
	}
}
