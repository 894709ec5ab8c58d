package android.taobao.agoo.net.mtop;

import android.content.Context;
import android.taobao.agoo.net.async.RequestParams;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Builds the query of an MTOP v3 call: api, v, appKey, t, deviceId, ttid, sid and the business
 * parameters as the JSON data.
 */
public class MtopRequestHelper {

	/**
	 * Gives the request the client's app key when it has none; a request without one is refused.
	 * The app secret is not sent: the server ignores signatures (the security library signs where
	 * one is needed).
	 */
	public static void checkAppKeyAndAppSecret(MtopRequest request, String appKey, String appSecret) {
		if (TextUtils.isEmpty(request.getAppKey())) {
			request.setAppKey(appKey);
		}
		if (TextUtils.isEmpty(request.getAppKey())) {
			throw new IllegalArgumentException("appKey is empty");
		}
	}

	public static RequestParams getUrlWithRequestParams(Context context, MtopRequest request) {
		RequestParams params = new RequestParams();
		params.put("api", request.getApi());
		params.put("v", request.getV());
		params.put("appKey", request.getAppKey());
		params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("deviceId", request.getDeviceId());
		params.put("ttid", request.getTtId());
		params.put("sid", request.getSId());
		params.put("data", new JSONObject(request.getParams()).toString());
		return params;
	}
}
