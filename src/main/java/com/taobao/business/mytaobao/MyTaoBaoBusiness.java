/*
 * Starts the "my Taobao" info request through RemoteBusinessExt, with optional caching under a
 * shared cache group. Call setSid before the no-argument-style overload, which puts the stored sid
 * into ItemParams and asks for an ItemResponse result.
 */
package com.taobao.business.mytaobao;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;

import cyvolor.com.tao.item.detail.ItemParams;
import cyvolor.com.tao.item.detail.ItemResponse;

public class MyTaoBaoBusiness extends RemoteBusinessExt {
	public static final int REQ_TYPE_GET_MY_TAOBAO_INFO = 0;
	private String mSid;// 需要的参数
	private ApiCacheGroup mApiCacheGroup;

	public MyTaoBaoBusiness(Application app, ApiCacheGroup apiCacheGroup) {
		super(app);
		mApiCacheGroup = apiCacheGroup;
	}

	public void setSid(String sid) {
		this.mSid = sid;
	}

	public ApiID getMyTaoInfoR(Object listener) {
		ItemParams para = new ItemParams();
		// The session id is placed in the item id field of the parameters.
		para.setItemId(mSid);
		return getMyTaoInfoR(para, ItemResponse.class, listener);
	}

	public ApiID getMyTaoInfoR(ItemParams para, Class<?> clazz, Object listener) {
		ApiID apiId = null;
		// A null parameter object skips the request and returns null.
		if (para != null) {

			ApiProperty apiProperty = null;
			// Without a cache group apiProperty stays null, so the request is started without
			// cache settings. With a group, the group key is both the cache key and a registered
			// entry in the group.
			if (mApiCacheGroup != null) {
				apiProperty = new ApiProperty();
				apiProperty.setCachePolicy(8);
				apiProperty.setCacheKey(mApiCacheGroup.getGroupKey());
				mApiCacheGroup.addApiCache(mApiCacheGroup.getGroupKey());
			}

			// Requests run in parallel mode and are tagged with request type 0.
			apiId = startRequest(BASE_URL, apiProperty, listener, REQ_TYPE_GET_MY_TAOBAO_INFO, para, clazz,
					RequestMode.PARALLEL);
		}
		return apiId;
	}
}
