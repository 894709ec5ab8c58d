/*
 * Wraps the add-to-bag reply and ignores its data body, so callers get only what the base response
 * parses.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

public class AddBagResponse extends MtopResponse {
	
	public AddBagResponse(byte[] data) {
		super(data);
	}

	@Override
	protected void parseData2(org.json.JSONObject data) {
		
	}
}
