package android.taobao.datalogic;

import android.taobao.util.Parameter;

/**
 * Where ListDataLogic gets its pages: getData runs on a worker thread and returns the
 * PageDataObject of the page the parameter names, from the cache or the server.
 */
public interface DataSource {
	void clearCache();

	Object getCacheData(Parameter param);

	int getCachePolicyFlag();

	int getCacheType();

	Object getData(Parameter param);

	boolean putCacheData(Parameter param, Object data);

	void setCachePolicyFlag(int flag);
}
