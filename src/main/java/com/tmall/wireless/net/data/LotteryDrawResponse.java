package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class LotteryDrawResponse extends YaResponse {

	private JSONObject json;
	
	public LotteryDrawResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) {
		// Keeps the data object unchanged, null included.
		this.json = json;
	}

	/** The data object as text; null when there was none. */
	public String getJson() {
		return json == null ? null : json.toString();
	}

}
