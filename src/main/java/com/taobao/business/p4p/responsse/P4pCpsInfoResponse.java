package com.taobao.business.p4p.responsse;

import android.taobao.apirequest.BaseOutDo;

import com.google.gson.JsonObject;

/**
 * Answer of a CPS track or of its update.
 */
public class P4pCpsInfoResponse extends BaseOutDo {
	private JsonObject data;

	@Override
	public Object getData() {
		return data;
	}
}
