/*
 * Request data object for the item-detail API (version 3.1, no ecode), carrying the item number id
 * and the session id.
 */
package com.taobao.business.detail.protocol;

import android.taobao.common.i.IMTOPDataObject;

public class DetailRequest implements IMTOPDataObject{
	private static final long serialVersionUID = 8438744690659968176L;
	public static final String API_NAME = "mtop.wdetail.getItemDetail";
	public static final String version = "3.1";
	public static final boolean NEED_ECODE = false;
	private String itemNumId;
	private String sid;
	
	public String getItemNumId() {
		return itemNumId;
	}
	public String getSid() {
		return sid;
	}
	public void setItemNumId(String itemNumId) {
		this.itemNumId = itemNumId;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}

}
