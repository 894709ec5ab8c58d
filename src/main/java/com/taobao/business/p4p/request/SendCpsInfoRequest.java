package com.taobao.business.p4p.request;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A CPS track: the device's ids, the tracked id (e), seller, item and shop, the anti-cheat data,
 * the http referer and accept, the union id and the session.
 */
public class SendCpsInfoRequest implements IMTOPDataObject {
	public final static String API_NAME = "mtop.wdcmunion.cpsTrack";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = false;

	private String cna;
	private String utdid;
	private String e;
	private String sellerid;
	private String itemid;
	private String shopid;
	private String ext;
	private String referer;
	private String accept;
	private String unid;
	private String sid;

	public void setCna(String cna) {
		this.cna = cna;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public void setE(String e) {
		this.e = e;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
