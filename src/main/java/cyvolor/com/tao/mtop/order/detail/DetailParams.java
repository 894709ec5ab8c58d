package cyvolor.com.tao.mtop.order.detail;

import android.taobao.common.i.IMTOPDataObject;

public class DetailParams implements IMTOPDataObject
{
	public final static String API_NAME = "mtop.order.queryOrderDetail";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;
	public DetailParams()
	{
		// archive is set false here; orderId stays 0 and sid stays null until their setters run.
		archive = false;
	}
	
	private long orderId;
	private String sid;
	private boolean archive;
	
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}
}
