/*
 * Collects non-null request parameters in a map, then either appends them as query parameters to a
 * base URL or passes the whole map to TaoApiSign to compute a signature.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.tutil.TaoApiSign;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

	/**
	 * Request parameter list.
	 */
	protected HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * 添加请求参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParams(final String key, final String value) {
		// Null keys or values are silently dropped, and a repeated key overwrites the earlier
		// value.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * 向url中添加url参数.
	 * 
	 * @param baseUrl
	 * @return
	 */
	public String generalRequestUrl(final String baseUrl) {

		if (baseUrl == null || baseUrl.length() <= 0) {
			return "";
		}
		Uri mUri = Uri.parse(baseUrl);
		Uri.Builder mUriBuilder = mUri.buildUpon();

		// construct request url
		String path = mUri.getPath();
		if (path == null || path.length() == 0) {
			mUriBuilder.appendPath("");
		}

		Object[] param_list = params.entrySet().toArray();
		for (int i = 0; i < param_list.length; i++) {
			// Parameters follow HashMap iteration order, so their order in the URL need not match
			// insertion order.
			mUriBuilder = mUriBuilder.appendQueryParameter((String) ((Map.Entry<?, ?>) param_list[i]).getKey(), (String) ((Map.Entry<?, ?>) param_list[i]).getValue());
		}
		return mUriBuilder.toString();
	}

	/**
	 * 计算签名.
	 * 
	 * @param secret
	 * @return
	 */
	public String getSign(final String secret) {
		return TaoApiSign.getSign(this.params);
	}

}
