/*
 * DataSource that fetches every page synchronously through ApiRequestMgr with the MTOP helper,
 * giving each request a cache key built from the parameter's string form. When both a
 * caller-supplied ApiCacheGroup and an ApiProperty are present, the key and policy come from that
 * property and keys are registered in the caller's group. Otherwise a temporary per-instance key
 * with policy 8 is used and keys go into a private group that clearCache invalidates. Since the
 * policy flag is 0, ItemDownloader never takes its persisted-first-page path with this source.
 */
package android.taobao.datalogic;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.cache.Cache;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

public class MtopDataSourceImpl implements DataSource{

	protected MTOPListConnectorHelper helper;
	
	private ApiCacheGroup apiCacheGroup;
	
	private ApiProperty apiProxy;
	
	/**
	 * Each instance takes the next value, so temporary keys from different instances differ.
	 */
	static int tempKeyIndex = 0;
	
	private ApiCacheGroup mApiCacheGroup;
	
	private int mTempKeyIndex;
	
	
	public MtopDataSourceImpl(MTOPListConnectorHelper helper, Application a, ApiCacheGroup apiCacheGroup , ApiProperty apiProxy){
		this.helper = helper;
		
		Cache.init(a);
		this.apiCacheGroup = apiCacheGroup;
		this.apiProxy = apiProxy;
		mApiCacheGroup = new ApiCacheGroup("");
		mTempKeyIndex = tempKeyIndex++;
	}
	
	@Override
	public void clearCache() {
		// Only the private group is invalidated; keys registered in the caller's group are left as
		// they are.
		mApiCacheGroup.invalidAllCache();
	}

	@Override
	public Object getCacheData(Parameter param) {
		if(param == null){
			return null;
		}
		return getRemoteData(param);
	}

	@Override
	public int getCachePolicyFlag() {
		return 0;
	}

	@Override
	public int getCacheType() {
		return -1;
	}

	@Override
	public Object getData(Parameter param) {
		return getRemoteData(param);
	}


	protected Object getRemoteData(Parameter params){
		// The shared helper is given the parameters before the request, so it carries the last
		// page requested.
		helper.setParam(params);
		Object result = null;
		String cacheKey = null;
		
		ApiProperty tempApiProxy = new ApiProperty();
		// With null params the key stays null, a default ApiProperty is used and nothing is
		// registered.
		if(params!=null){
			if(apiCacheGroup!=null && apiProxy!=null){
				cacheKey = apiProxy.getCacheKey() + " page:" + params.toString();
				tempApiProxy.setCacheKey(cacheKey);
				tempApiProxy.setCachePolicy(apiProxy.getCachePolicy());
			}else{
				cacheKey = "listTempKey"+":index="+mTempKeyIndex+ " page:" + params.toString();
				tempApiProxy.setCacheKey(cacheKey);
				tempApiProxy.setCachePolicy(8);
			}
		}
		result = ApiRequestMgr.getInstance().syncConnect(helper, tempApiProxy);
		
		// Only results whose class is exactly PageDataObject have their key registered for later
		// invalidation.
		if(result!=null && result.getClass() == PageDataObject.class && cacheKey!=null){
			if(apiCacheGroup!=null && apiProxy!=null){
				apiCacheGroup.addApiCache(cacheKey);
			}else{
				mApiCacheGroup.addApiCache(cacheKey);
			}
		}
		return result;
	}


	@Override
	public boolean putCacheData(Parameter param, Object p) {
		// Reports success without storing anything; evicted pages are fetched again through
		// getCacheData.
		return true;
	}

	@Override
	public void setCachePolicyFlag(int flag) {
		
	}

}
