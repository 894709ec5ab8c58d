/*
 * Reads the valid and invalid counts from the reply. Each defaults to 0 when it is absent or not
 * numeric, and null data leaves both at their initial 0.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class BagQuantityResponse extends MtopResponse {
	private int validCount;
	private int invalidCount;

	public BagQuantityResponse(byte[] data) {
		super(data);
	}

	@Override
	protected void parseData2(JSONObject data) {
		if (data != null) {
			validCount = data.optInt("valid", 0);
			invalidCount = data.optInt("invalid", 0);
		}
	}
	
	public int getValidCount() {
		return validCount;
	}
}
