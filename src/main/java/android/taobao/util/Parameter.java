package android.taobao.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters by name. toString() serves as the cache key of a page.
 */
public class Parameter extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public void putParam(String key, String value) {
		put(key, value);
	}

	public void putParam(Map<String, String> params) {
		putAll(params);
	}

	public String getValue(String key) {
		return get(key);
	}

	public String getParam(String key) {
		return get(key);
	}

	public void clearParam() {
		clear();
	}
}
