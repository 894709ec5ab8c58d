/*
 * Request data object for the change-area API (version 3.0, no ecode), carrying the item number
 * id, the target area id and the session id.
 */
package com.taobao.business.detail.protocol.changearea;

import android.taobao.common.i.IMTOPDataObject;

public class ChangeAreaRequest implements IMTOPDataObject {
	private static final long serialVersionUID = -6317480765619372412L;
	public static final String API_NAME = "mtop.wdetail.changeArea";
	public static final String version = "3.0";
	public static final boolean NEED_ECODE = false;
    private String itemNumId;
    private String areaId;
    private String sid;
	public String getAreaId() {
		return areaId;
	}
	public String getItemNumId() {
		return itemNumId;
	}
	public String getSid() {
		return sid;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setItemNumId(String itemNumId) {
		this.itemNumId = itemNumId;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
    
}
