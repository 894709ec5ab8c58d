package android.taobao.datalogic;

import android.app.Application;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.cache.Cache;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DataSource 数据源类.
 * DataSource的基本实现类
 * @see DataSource
 */
public class DataSourceImpl implements DataSource {
	/**
	 * helper class to connect server
	 */
	protected DLConnectorHelper helper;

	/**
	 * cache policy flag.
	 */
	private int cachePolicyFlag;
	/**
	 * 使用临时缓存类型.
	 */
	public static final int TMP_CACHE = 0;
	/** * 使用持久化缓存类型. */
	public static final int PERSISTED_CACHE = 1;
	/**
	 * cache type.
	 */
	private int cacheType;
	/**
	 * Used for cache,every time to put data to cache ;it needed to set the class of the data.
	 */
	private Class<?> dataClass;

	/**
	 * cachedData save the ListDataKey to cache data,and is used to hit the cache memory.
	 * there use copyonwritearraylist as collection ,because on multi-task.
	 */
	private CopyOnWriteArrayList<String> cachedData;

	/**
	 * Constructor.
	 * 
	 * @param helper
	 *            class to connect server,it similar to the connect parameter
	 *            for list display
	 * @param type
	 *            chose decide using to be cache strategy ,TMP_CACHE and
	 *            PERSISTED_CACHE is the existing allows one
	 * @param cxt
	 *            Application used to init the cache
	 * @param classType
	 *            class of the cached data
	 */
	public DataSourceImpl(final DLConnectorHelper helper, final int type, final Application cxt,
			final Class<?> classType) {
		this.helper = helper;
		cacheType = type;
		// Cache.init runs on every construction, not once per process.
		dataClass = classType;		
//		file cache init		
		Cache.init(cxt);
		// Holds only the keys this instance has written; clearCache acts on these and nothing
		// else.
		cachedData = new CopyOnWriteArrayList<String>();
	}
	
	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#clearCache()
	 */
	public void clearCache() {
		// For TMP_CACHE the stored entries are deleted; for PERSISTED_CACHE only the key list is
		// forgotten and the stored objects remain.
		int length = cachedData.size();
		if (cacheType == TMP_CACHE) {
			for (int i = 0; i < length; i++) {
				Cache.deleteTmpCache(cachedData.get(i));
			}
		}
		cachedData.clear();
	}
	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#getCacheData(android.taobao.util.Parameter)
	 */
	public Object getCacheData(final Parameter paramter) {
		Object data = null;
		if (paramter != null) {// TODO to check whether it needed to check the special char like "+=&"
			// The cache key is paramter.toString(), so two Parameters with the same string share
			// one entry.
			String key = paramter.toString();
			try {
				// Any cacheType other than TMP_CACHE reads the persisted cache.
				if (cacheType == TMP_CACHE) {					
					data = Cache.getTmpObj(key, dataClass);
				} else {
					data = Cache.getPersistedObj(key, dataClass);
				}
			} catch (Exception ex) {
				// A read error is printed and treated as a miss, so null is returned.
				ex.printStackTrace();
			}
		}
		return data;
	}

	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#getCachePolicyFlag()
	 */
	public int getCachePolicyFlag() {
		return cachePolicyFlag;
	}


	/**
	 * get the type of cache , return the field cacheType.
	 * 
	 * @return Could the return value 
	 * TMP_CACHE or PERSISTED_CACHE
	 */
	public int getCacheType() {
		return cacheType;
	}

	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#getData(android.taobao.util.Parameter)
	 */
	public Object getData(final Parameter paramter) {
		Object data = getCacheData(paramter);
		// A null from the cache counts as a miss and goes to the server. The remote result is not
		// written back here; that needs putCacheData.
		if (data == null) {
			data = getRemoteData(paramter);
		}
		return data;
	}

	/**
	 * @param paramter
	 * @return remote data.
	 */
	protected Object getRemoteData(final Parameter paramter) {
		// Overwrites the shared helper's parameter before each synchronous call.
		helper.setParam(paramter);
		return ApiRequestMgr.getInstance().syncConnect(helper, null);
	}
	
	/* (non-Javadoc)
	 * @see android.taobao.datalogic.DataSource#putCacheData(android.taobao.util.Parameter, java.lang.Object)
	 */
	public boolean putCacheData(final Parameter paramter, final Object data) {
		// paramter must not be null here; calling toString on null throws NullPointerException,
		// unlike getCacheData, which returns null.
		String key = paramter.toString();
		// The contains check keeps the key list free of duplicates. The key is recorded even if
		// the put below fails.
		if (!cachedData.contains(key)) {
			cachedData.add(key);
		}
		boolean flag = false;
		if (cacheType == TMP_CACHE) {
			flag = Cache.putTmpCache(key, data, dataClass);
		} else {
			flag = Cache.putPersistedCache(key, data, dataClass);
		}
		return flag;
	}

	
	
	/**
	 * set the cache policy which is not the cache mode.
	 * cache policy is for example: what to do when first time load the data ,what to do when pull the data,etc.
	 * cache mode defined in the {@link DataSourceImpl} *TMP_CACHE and PERSISTED_CACHE*
	 * @param flag
	 *            cache policy flag.
	 */
	public void setCachePolicyFlag(final int flag) {
		// Only stored here; this class never reads the flag itself.
		cachePolicyFlag = flag;
	}	

	/**
	 * setter of helper.
	 *@param helper
	 */
	public void setConnectHelper(final DLConnectorHelper helper) {
		this.helper = helper;
	}

}
