/*
 * Reads a public key and a token from the reply's data object. getString throws JSONException if
 * either field is missing, and null data leaves both fields null.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthKeyResponse extends MtopResponse {
	private String pubKey;
	private String token;

	public AuthKeyResponse(byte[] data) {
		super(data);
	}

	@Override
	protected void parseData2(JSONObject data) throws JSONException {
		if (data != null) {
			pubKey = data.getString("pubKey");
			token = data.getString("token");
		}
	}

	public String getPubKey() {
		return pubKey;
	}

	public String getToken() {
		return token;
	}

}
