/*
 * Mutable holder for one MTOP call, read by MtopRequestHelper to build the query. api, v, appKey,
 * deviceId, ttId and sId become query fields, and the params map becomes the JSON data field.
 */
package android.taobao.agoo.net.mtop;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One MTOP call: api, version, the caller's ids and the business parameters that go into data.
 */
public class MtopRequest {
	/**
	 * Fields left null are dropped from the query, because RequestParams.put skips null values.
	 */
	private String api;
	private String v;
	private String ttId;
	private String sId;
	private String deviceId;
	private String appKey;
	/**
	 * A LinkedHashMap keeps the putParams order; putting a key again replaces its value in the
	 * same position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getTtId() {
		return ttId;
	}

	public void setTtId(String ttId) {
		this.ttId = ttId;
	}

	public String getSId() {
		return sId;
	}

	/**
	 * The user's session (s_token), sent as sid.
	 */
	public void setSId(String sId) {
		this.sId = sId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * If left empty, checkAppKeyAndAppSecret fills in the client's default app key.
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void putParams(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Returns the live map rather than a copy, so the caller's changes reach the request.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
