package android.taobao.apirequest;

import java.util.HashMap;

/**
 * Response bodies kept in memory by cache key for ApiRequestMgr.
 */
public class ApiCache {
	private static final ApiCache sInstance = new ApiCache();
	private final HashMap<String, byte[]> store = new HashMap<String, byte[]>();

	public static ApiCache getInstance() {
		return sInstance;
	}

	synchronized byte[] getCacheData(String cacheKey) {
		return store.get(cacheKey);
	}

	synchronized void putCacheData(String cacheKey, byte[] data) {
		store.put(cacheKey, data);
	}

	/**
	 * The cache is held in memory only, so every cache type is deleted from there.
	 */
	public synchronized void deleteCacheData(String cacheKey, int cacheType) {
		store.remove(cacheKey);
	}

	synchronized void clear() {
		store.clear();
	}
}
