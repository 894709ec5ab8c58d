package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.common.i.IMTOPDataObject;

/**************************************************************
 * 
 *                   订单查询 INPUT
 *
 ***************************************************************/
public class OrderListQuery implements IMTOPDataObject
{
	public final static String API_NAME = "mtop.order.queryOrderList";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;
	/**
	 * Defaults before setters run: page 0, statusId (the sort key) null, asc false. Only page has a getter.
	 */
	private int page;
	private String statusId;
	private boolean asc;
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setSortKey(String sortKey) {
		this.statusId = sortKey;
	}
	
	public void setAsc(boolean asc) {
		this.asc = asc;
	}
}
