package com.taobao.business.p4p.responsse;

import android.taobao.apirequest.BaseOutDo;

import com.google.gson.JsonObject;

/**
 * Answer of a CPC report: data holds "result", the url the click goes on to; its text is JSON.
 */
public class P4pCpcInfoResponse extends BaseOutDo {
	private JsonObject data;

	@Override
	public Object getData() {
		return data;
	}
}
