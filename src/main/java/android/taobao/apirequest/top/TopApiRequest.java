/*
 * Builds signed request URLs for the TOP REST gateway from parameters kept in a key-sorted map.
 * generalRequestUrl adds app key, timestamp, format, sign method, Base64-encoded phone identifiers
 * and a fixed ttid, signs the map with the static custom signer or with the app secret, then
 * writes the sign followed by every parameter in key order.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.common.TaoToolBox;
import android.taobao.common.i.ISign;
import android.taobao.util.Base64;
import android.taobao.util.PhoneInfo;
import android.taobao.util.StringUtils;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class TopApiRequest extends ApiRequest {

	private ApiProxy.DataStrConvertor mConvertor;
	/**
	 * A TreeMap so that iteration, and therefore the query string, follows ascending key order.
	 */
	protected TreeMap<String, String> params = new TreeMap<String, String>();
	private static ISign mSign;

	/**
	 * 
	 * 设置加签对象；未设置时使用 TaoToolBox.sign 与 appSecret 加签。
	 * 
	 */
	public static void setISign(ISign _sign) {
		// Shared by all instances; once set, it is tried first on every URL build.
		mSign = _sign;
	}

	public void addParams(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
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

	/**
	 * 生成带签名和排序参数的请求 URL
	 */
	public String generalRequestUrl(String baseUrl) {
		// Call once per request: the fixed parameters overwrite earlier values, so the timestamp
		// is refreshed on each call.
		StringBuffer sb = new StringBuffer();

		addParams("app_key", SDKConfig.getInstance().getGlobalAppkey());
		addParams("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		addParams("format", "json");
		addParams("sign_method", "md5");
		// 传入imei和imsi
		String localImei = PhoneInfo.getImei(SDKConfig.getInstance().getGlobalContext());
		String localImsi = PhoneInfo.getImsi(SDKConfig.getInstance().getGlobalContext());

		// Identifiers are Base64-encoded with the platform default charset before being sent.
		localImei = new String(Base64.encodeBase64(localImei.getBytes()));
		localImsi = new String(Base64.encodeBase64(localImsi.getBytes()));

		addParams("imei", localImei);
		addParams("imsi", localImsi);
		addParams("ttid", "200001@taobao_android_3.4.6");

		String sign = null;
		if (mSign != null) {
			sign = mSign.getSign(params);
			// An empty custom signature is logged and reported as an event, then replaced by the
			// app-secret signature, so a URL is still produced.
			if (StringUtils.isEmpty(sign)) {
				String api = (String) params.get("api") + " : sign failed" ;
				TaoLog.Loge("tag_sign", api);
				TBS.Ext.commitEvent("tag_sign", SDKConstants.ID_PAGE_SIGN_STAT, api);
				sign = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
			}
		} else {
			sign = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
		}

		int count = params.size();
		Object[] keys = params.keySet().toArray();
		Object[] values = params.values().toArray();
		// baseUrl is expected to end with "?" or "&", since "sign=" is appended directly.
		sb.append(baseUrl);
		sb.append("sign=");
		sb.append(sign);

		for (int i = 0; i < count; i++) {
			sb.append("&");
			sb.append((String)keys[i]);
			sb.append("=");
			try {
				// Only values are URL-encoded, e.g. "a b" becomes "a+b"; keys are written as they
				// are.
				sb.append(URLEncoder.encode((String)values[i], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append((String)values[i]);
			}
		}

		String url = sb.toString();
		// Any spaces left, which can only come from baseUrl, keys or the sign, become %20.
		url = url.replace(" ", "%20");

		return url;
	}

	public void setConvertor(ApiProxy.DataStrConvertor conv) {
		mConvertor = conv;
	}

}
