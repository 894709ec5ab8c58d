/*
 * Parses an auto-login reply into session fields and a cookie list. sid, userId, nick, ecode and
 * logintime are required, and getString throws JSONException if any of them is missing. topSession
 * and cookies are optional.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginResponse extends MtopResponse {
	private String sid;
	private String userId;
	private String nick;
	private String ecode;
	private String topSession;
	private String loginTime;
	private List<String> cookies;
	
	public AutoLoginResponse(byte[] data) {
		super(data);
	}
	
	/**
	 * Returns null, not an empty list, when the array is absent or empty. Otherwise each entry is
	 * read as a string, with an empty string as the fallback.
	 */
	private List<String> parseCookies(JSONArray jArr) {
		List<String> cookies = null;
		
		if (jArr != null && jArr.length() > 0) {
			cookies = new ArrayList<String>();
			for (int i = 0; i < jArr.length(); i ++)
				cookies.add(jArr.optString(i, ""));
		}
		
		return cookies;
	}

	@Override
	protected void parseData2(JSONObject data) throws JSONException {
		if (data != null) {
			sid = data.getString("sid");
			userId = data.getString("userId");
			nick = data.getString("nick");
			ecode = data.getString("ecode");
			// The reply key is the lowercase logintime.
			loginTime = data.getString("logintime");
			// optString yields an empty string rather than null when topSession is absent.
			topSession = data.optString("topSession");
			cookies = parseCookies(data.optJSONArray("cookies"));
		}
	}

	public List<String> getCookies() {
		return cookies;
	}
	
	public String getSid() {
		return sid;
	}

	public String getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public String getEcode() {
		return ecode;
	}

	public String getTopSession() {
		return topSession;
	}
}
