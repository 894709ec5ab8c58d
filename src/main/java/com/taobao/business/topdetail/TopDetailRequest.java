/*
 * Parameter object for TOP's taobao.item.get call at version 2.0. num_iid and fields are the only
 * values callers set, and method and v stay fixed.
 */
package com.taobao.business.topdetail;

import android.taobao.apirequest.top.ITopRequest;

public class TopDetailRequest implements ITopRequest{
	private String num_iid;
	private String fields;
	private String method = "taobao.item.get";
	private String v = "2.0";
	
	public TopDetailRequest() {
		super();
	}

	public String getFields() {
		return fields;
	}
	
	public String getNum_iid() {
		return num_iid;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	
}
