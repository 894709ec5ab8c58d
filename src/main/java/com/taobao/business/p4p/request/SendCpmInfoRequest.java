package com.taobao.business.p4p.request;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A CPM (ad shown) report: the device's ids, the ad's url (e), the anti-cheat data, the http
 * referer and accept and the user agent.
 */
public class SendCpmInfoRequest implements IMTOPDataObject {
	public final static String API_NAME = "mtop.wdcmunion.sendCpmInfo";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = false;

	private String cna;
	private String utdid;
	private String e;
	private String ext;
	private String referer;
	private String accept;
	private String useragent;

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

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}
}
