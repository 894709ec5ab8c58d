/*
 * Builds signed query URLs for API calls from two parameter sets: plain parameters held by the
 * parent request, and business parameters in dataParams that are packed into one JSON "data"
 * parameter. generalRequestUrl adds device and app identity, a timestamp and a signature, then
 * strips signing-only keys and hands off to the parent to render the URL. The static signer, IMEI
 * and IMSI are shared by all instances, so setISign and init should run before URLs are built.
 */
package android.taobao.apirequest;

import android.content.Context;
import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.common.i.ISign;
import android.taobao.deviceid.DeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaoApiRequest extends ApiRequest {

	/**
	 * Business fields kept apart from the top-level parameters; at URL time the whole map becomes
	 * a single JSON string under "data".
	 */
	protected HashMap<String, String> dataParams = new HashMap<String, String>();
	private static ISign mSign;
	private static String imei;
	private static String imsi;

	public static void setISign(ISign _sign) {
		mSign = _sign;
	}

	/**
	 * Caches the phone identifiers once for every instance; until this runs, the "imei" and "imsi"
	 * values passed in generalRequestUrl are null.
	 */
	public static void init(Context context) {
		imei = PhoneInfo.getImei(context);
		imsi = PhoneInfo.getImsi(context);
	}

	public void addDataParam(String key, String value) {
		if (key != null && value != null) {
			dataParams.put(key, value);
		}
	}

	public void addDataParam(Map<String, String> map) {
		if(map != null){
			addDataParam(map.entrySet().toArray());
		}
	}

	/**
	 * Each element must be a Map.Entry with String key and value, otherwise the casts throw
	 * ClassCastException; entries with a null key or value are skipped by the two-argument
	 * overload.
	 */
	public void addDataParam(Object[] entrys) {
		if(entrys != null){
			Map.Entry entry = null;
			for (int nIndex = 0; nIndex < entrys.length; nIndex++) {
				entry = (Map.Entry) entrys[nIndex];
				addDataParam((String) entry.getKey(), (String) entry.getValue());
			}
		}
	}

	public void addParams(Object[] entrys) {
		if(entrys != null){
			Map.Entry entry = null;
			for (int nIndex = 0; nIndex < entrys.length; nIndex++) {
				entry = (Map.Entry) entrys[nIndex];
				addParams((String) entry.getKey(), (String) entry.getValue());
			}
		}
	}
	
	public String generalRequestUrl(String baseUrl) {
		return generalRequestUrl(baseUrl, true);
	}
	
	/**
	 * When desEcode is false, no timestamp, appKey or sign is added, but appSecret and ecode are
	 * still removed and "v" is still defaulted.
	 */
	public String generalRequestUrl(String baseUrl,boolean desEcode) {
		addParams("ttid", SDKConfig.getInstance().getGlobalTTID());
		addParams("imei", imei);
		addParams("imsi", imsi);
		
		String deviceID = DeviceIDManager.getInstance().getLocalDeviceID(SDKConfig.getInstance().getGlobalContext(), SDKConfig.getInstance().getGlobalAppkey());
		if(!TextUtils.isEmpty(deviceID)){
			addParams("deviceId", deviceID);
		}

		// Skipped when empty, so a request without business fields carries no "data" parameter at
		// all.
		if (dataParams.size() > 0) {
			processDataParam();
		}

		String oldSign = null;
		String newOldSign = null;

		if (desEcode) {
			Date dt = new Date();
			// Milliseconds are truncated to whole seconds, e.g. 12345678 ms gives "12345"; an
			// existing "t", including one left by an earlier call on the same instance, is kept.
			long lTime = dt.getTime() / 1000;
			if (!params.containsKey("t")) {
				addParams("t", String.valueOf(lTime));
			}

			addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
			String apiName = params.get("api");

			// With a custom signer and an app secret, both signatures are computed over the same
			// parameters and compared; the secret-based one is what gets sent, and any
			// disagreement is logged and reported as an event.
			if (mSign != null) {
				newOldSign = mSign.getSign(params);
				if (TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppSecret())) {
					oldSign = newOldSign;
				} else {
					addParams("appSecret", SDKConfig.getInstance().getGlobalAppSecret());
					oldSign = getSign(baseUrl);

					String sign_failed_errorinfo = null;

					// If only one signature is present it is used for both; if both are missing
					// the sign stays null.
					if (TextUtils.isEmpty(newOldSign) && TextUtils.isEmpty(oldSign)) {
						sign_failed_errorinfo = "api=" + apiName + "  two signs value are null ";
						oldSign = null;
					} else if (TextUtils.isEmpty(newOldSign)) {
						sign_failed_errorinfo = "api=" + apiName + " customSign is null --- oldSign==" + oldSign;
						newOldSign = oldSign;
					} else if (TextUtils.isEmpty(oldSign)) {
						sign_failed_errorinfo = "api=" + apiName + " old sign is null --- customSign==" + newOldSign;
						oldSign = newOldSign;
					} else {
						if (!oldSign.equals(newOldSign)) {
							sign_failed_errorinfo = "  customSign != old sign  api=" + apiName + "----customSign==" + newOldSign + "---old Sign=="
									+ oldSign;
						}
					}
					if (!TextUtils.isEmpty(sign_failed_errorinfo)) {
						TaoLog.Loge("tag_sign", sign_failed_errorinfo);
						TBS.Ext.commitEvent("tag_sign", SDKConstants.ID_PAGE_SIGN_STAT, sign_failed_errorinfo);
					}
				}
			} else {
				// Without a custom signer, the app secret is the only way to sign; if it is also
				// empty, an error is logged and the sign stays null.
				if (TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppSecret())) {
					TaoLog.Loge("tag_sign", "必须提供继承ISign接口的加签对象或者Appsecret");
				} else {
					TaoLog.Logd("tag_sign", "old sign method with appsecret ");
					addParams("appSecret", SDKConfig.getInstance().getGlobalAppSecret());
					oldSign = getSign(baseUrl);
				}
			}
			// The signature is added only after every signed parameter is in place, so "sign"
			// itself is never part of the signed input.
			super.addParams("sign", oldSign);
		}

		// The secret is needed only while signing and is removed so it never appears in the
		// rendered URL.
		if (params.containsKey("appSecret")) {
			params.remove("appSecret");
		}
		
		// Requests that set no version get "*".
		if(!params.containsKey("v")){
			params.put("v", "*");
		}

		if (params.containsKey("ecode")) {
			params.remove("ecode");
		}
		return super.generalRequestUrl(baseUrl);
	}

	/**
	 * Serialises the map as one JSON object, e.g. {itemId=42} becomes data={"itemId":"42"}; key
	 * order follows the HashMap, not insertion.
	 */
	protected void processDataParam() {
		JSONObject jsData = new JSONObject(dataParams);
		super.addParams("data", jsData.toString());
	}

	/**
	 * Clears both maps so the instance can be reused; this also drops a "t" kept from an earlier
	 * call.
	 */
	public void resetParams() {
		params.clear();
		dataParams.clear();
	}
}
