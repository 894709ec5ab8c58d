package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.common.i.IMTOPDataObject;

/**************************************************************
 * 
 *                   订单查询 INPUT
 *
 ***************************************************************/
public class OrderListQuery implements IMTOPDataObject
{
	/**
	 * Defaults before setters run: page 0, sortKey null, asc false. Only page has a getter.
	 */
	private int page;
	private String sortKey;
	private boolean asc;
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	
	public void setAsc(boolean asc) {
		this.asc = asc;
	}
}
