package android.taobao.apirequest;

import android.content.Context;
import android.taobao.apirequest.top.TopConnectorHelper;

/**
 * Asynchronous calls by request object: builds the MTOP (or, with ApiProperty.setTop, TOP)
 * connector for it, sends it through ApiRequestMgr and hands the ApiResult to the listener
 * together with the request object.
 */
public class ApiProxy {

	/**
	 * Rewrites the data JSON of a request before it is sent.
	 */
	public interface DataStrConvertor {
		String convert(String json);
	}

	private MTOPConnectorHelper mMtopHelper;

	/**
	 * @param context initialises ApiRequestMgr when not null
	 */
	public ApiProxy(Context context) {
		if (context != null) {
			ApiRequestMgr.getInstance().init(context);
		}
	}

	/**
	 * A connector to use instead of the one built for each call.
	 */
	public void setMtopConnectHelper(MTOPConnectorHelper helper) {
		mMtopHelper = helper;
	}

	public ApiID asyncApiCall(Object inputObj, Class<?> outClass, MultiTaskAsyncDataListener listener,
			ApiProperty property) {
		return asyncApiCall(null, inputObj, outClass, listener, property, null, null);
	}

	/**
	 * @param baseUrl null for SDKConfig's global base URL
	 * @param sid     session id to send, or null
	 */
	public ApiID asyncApiCall(String baseUrl, final Object inputObj, Class<?> outClass,
			final MultiTaskAsyncDataListener listener, ApiProperty property, DataStrConvertor convertor,
			String sid) {
		MTOPConnectorHelper helper = mMtopHelper;
		if (helper == null) {
			if (property != null && property.isTop()) {
				helper = baseUrl != null ? new TopConnectorHelper(outClass, baseUrl) : new TopConnectorHelper(outClass);
			} else {
				helper = new MTOPConnectorHelper(outClass, baseUrl);
			}
		}
		helper.setInputObj(inputObj);
		helper.setConvertor(convertor);
		helper.updateSid(sid);
		ApiRequestMgr.getInstance().asyncConnect(helper, new AsyncDataListener() {
			@Override
			public void onDataArrive(ApiResult result) {
				if (listener != null) {
					listener.onDataArrive(inputObj, result);
				}
			}
		}, property);
		return new ApiID();
	}
}
