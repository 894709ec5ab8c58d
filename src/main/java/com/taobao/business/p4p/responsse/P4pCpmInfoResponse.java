/*
 * Holds the reply to a CPM report, whose data getData returns as a raw JsonObject.
 */
package com.taobao.business.p4p.responsse;

import android.taobao.apirequest.BaseOutDo;

import com.google.gson.JsonObject;

/**
 * Answer of a CPM report.
 */
public class P4pCpmInfoResponse extends BaseOutDo {
	private JsonObject data;

	@Override
	public Object getData() {
		return data;
	}
}
