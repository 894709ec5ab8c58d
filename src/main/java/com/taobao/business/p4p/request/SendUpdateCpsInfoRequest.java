/*
 * Data object for the update-CPS-track call. Static constants give the API name and version and
 * flag that an ecode is needed, and the two fields carry sid and utdid.
 */
package com.taobao.business.p4p.request;

import android.taobao.common.i.IMTOPDataObject;

public class SendUpdateCpsInfoRequest implements IMTOPDataObject {
	public final static String API_NAME = "mtop.wdcmunion.updateCpsTrack";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;
	
	public String getSid()
	{
		return sid;
	}
	public String getUtdid()
	{
		return utdid;
	}
	public void setSid(String sid)
	{
		this.sid = sid;
	}	
	public void setUtdid(String utdid)
	{
		this.utdid = utdid;
	}

	private String sid;
	private String utdid;
}
