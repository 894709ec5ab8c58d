/*
 * Base for calls to the Ya gateway: a subclass names the API and says whether to send the session
 * id and the wua token, then adds business parameters before send. init collects the system
 * parameters once, at construction. send signs them together with the business JSON, form-encodes
 * everything and posts it synchronously through ApiRequestMgr. ApiRequestMgr calls back getApiUrl
 * and syncPaser, so the subclass's parseResponse picks which YaResponse is returned.
 */
package com.tmall.wireless.common.network.ya;

import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecBody;
import com.taobao.securityjni.SecretUtil;
import com.tmall.wireless.common.util.TextFormatter;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YaRequest implements ConnectorHelper {
	private Context context;
	private ITMConfigurationManager configManager;
	
	/**
	 * Gateway fields such as t, api, appKey and sid, each posted as its own form field, while the
	 * business map goes out as one JSON string in data.
	 */
	private HashMap<String, String> systemParams;
	private JSONObject businessParams;
	
	public YaRequest(String apiName, boolean needSession) {
		init(apiName, needSession, false);
	}
	
	public YaRequest(String apiName, boolean needSession, boolean needWua) {
		init(apiName, needSession, needWua);
	}
	
	/**
	 * Signs the parameters sorted by key through a TreeMap, with the app key as extra data; any
	 * failure is logged and gives null, which buildQuery posts as an empty sign.
	 */
	private String sign(HashMap<String, String> params) {
		String sign = null;
		try {
			SecretUtil secretutilsop = new SecretUtil((ContextWrapper)context);
			com.taobao.securityjni.tools.DataContext secParam = new com.taobao.securityjni.tools.DataContext();
			secParam.extData = configManager.getAppKey().getBytes();
			sign = secretutilsop.getTopSign(new TreeMap<String,String>(params), secParam);
		} catch (Exception e) {
			TaoLog.Loge("TMALL", "Sign error: " + e.toString());
			sign = null;
		}
		
		return sign;
	}
	
	private void init(String apiName, boolean needSession, boolean needWua) {
		context = EnvironmentHolder.get().getContext();
		configManager = EnvironmentHolder.get().getConfigManager();
		systemParams = new HashMap<String, String>();
		businessParams = new JSONObject();
		// The same timestamp is sent as t and fed into the wua token, and it is fixed when the
		// request is built, not when it is sent.
		String t = String.valueOf(System.currentTimeMillis());
		
		// 默认参数
		systemParams.put("t", t);
		systemParams.put("api", apiName == null ? "" : apiName);
		systemParams.put("appKey", configManager.getAppKey());

		String imei = PhoneInfo.getImei(context);
		String imsi = PhoneInfo.getImsi(context);
		systemParams.put("imei", imei);
		systemParams.put("imsi", imsi);
		
		systemParams.put("v", TextFormatter.buildCacheKey());

		// 带sid
		if (needSession) {
			LoginService ls = EnvironmentHolder.get().getLoginService();
			if (ls != null && ls.getSession() != null) {
				String sid = ls.getSession().getSid();
				if (!TextUtils.isEmpty(sid)) {
					systemParams.put("sid", sid);
				}
			}
		}

		// 带wua
		if (needWua) {
			SecBody secBody = new SecBody((ContextWrapper) context);
			com.taobao.securityjni.tools.DataContext secParam = new com.taobao.securityjni.tools.DataContext();
			secParam.extData = configManager.getAppKey().getBytes();
			String wua = secBody.getSecBodyData(t, secParam);
			systemParams.put("wua", wua);
		}
	}
	
	/**
	 * Signing comes before encoding, so the signature covers the raw data, ua and wua values, and
	 * only after that are they URL-encoded for the body.
	 */
	private String buildQuery() {
		StringBuilder query = new StringBuilder();
		HashMap<String, String> params = new HashMap<String, String>();
		params.putAll(systemParams);
		params.put("data", businessParams.toString());
		String sign = sign(params);		
		params.put("sign", sign == null ? "" : sign);
		String ua = params.get("ua");
		if (ua != null) {
			params.put("ua", URLEncoder.encode(ua));
		}
		String wua = params.get("wua");
		if (wua != null) {
			params.put("wua", URLEncoder.encode(wua));
		}
		String data = params.get("data");
		if (data != null) {
			params.put("data", URLEncoder.encode(data));
		}
		// Key order follows the HashMap and is not fixed; values other than data, ua and wua are
		// not URL-encoded here.
		for (Iterator<String> itr = params.keySet().iterator(); itr.hasNext();) {
			String key = (String) itr.next();
			query.append(String.format("%s=%s", key, TextFormatter.toText(params.get(key))));
			if (itr.hasNext()) {
				query.append("&");
			}
		}
		return query.toString().trim();
	}
	
	public YaResponse send() {
		EnvironmentHolder.get().getNetworkState().setBusy(true);
		byte[] postData = null;
		try {
			String query = buildQuery();
			// sid不写入日志
			TaoLog.Logd("TMALL", "Post Ya data: " + query.replaceAll("(^|&)sid=[^&]*", "$1sid=***"));
			postData = query.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ApiProperty property = new ApiProperty();
		property.setPostData(postData);
		HashMap<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		headerParams.put("User-Agent", "adclient");
		property.setConnectionHeader(headerParams);
		// Blocks the calling thread until ApiRequestMgr returns whatever syncPaser built from the
		// reply body.
		return (YaResponse) ApiRequestMgr.getInstance().syncConnect(this, property);
	}
	
	/** Callers' other names for send(). */
	public YaResponse execute() {
		return send();
	}

	public YaResponse sendRequest() {
		return send();
	}

	/** 实现类返回自己的response对象 */
	protected abstract YaResponse parseResponse(byte[] body);
	
	/** API URL */
	@Override
    public String getApiUrl() {
	    // Every Ya call posts to the same configured server URL; the api field selects the
	    // operation.
	    return configManager.getServerUrl();
    }
	
	@Override
    public Object syncPaser(byte[] body) {
	    // Called back by ApiRequestMgr with the reply body and passed on to the subclass's
	    // parseResponse.
	    return parseResponse(body);
    }
	
	/** 添加业务参数 */
	public void addBusinessParam(String key, Object value) {
		if (key == null || value == null) {
			TaoLog.Logd("TMALL", "Ya Request error, add illegal business param: " + key + ", " + value);
			return;
		}
		
		try {
			businessParams.put(key, value);
	    } catch (JSONException e) {
		    e.printStackTrace();
	    }
	}
	
	/** 添加系统参数 */
	public void addSystemParam(String key, String val) {
		if (key == null || val == null) {
			TaoLog.Logd("TMALL", "Ya Request error, add illegal system param: " + key + ", " + val);
			return;
		}
		
		systemParams.put(key, val);
	}
}
