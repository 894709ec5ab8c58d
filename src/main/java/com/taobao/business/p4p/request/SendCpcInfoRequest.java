package com.taobao.business.p4p.request;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A CPC (ad click) report: the device's ids (cna, utdid), the click url (e), the anti-cheat data,
 * the http referer and accept, and the page and login keys.
 */
public class SendCpcInfoRequest implements IMTOPDataObject {
	public final static String API_NAME = "mtop.wdcmunion.sendCpcInfo";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = false;

	private String cna;
	private String utdid;
	private String e;
	private String ext;
	private String referer;
	private String accept;
	private String utkey;
	private String utsid;
	private String host;

	public void setCna(String cna) {
		this.cna = cna;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public void setE(String e) {
		this.e = e;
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

	public void setUtkey(String utkey) {
		this.utkey = utkey;
	}

	public void setUtsid(String utsid) {
		this.utsid = utsid;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
