/*
 * Data object holding a title and a status string, each returned as stored by its getter.
 */
package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.common.i.IMTOPDataObject;

public class OrderListMeta implements IMTOPDataObject
{
	private String title;
	private String status;
	
	public String getTitle()
	{
		return this.title;
	}
	
	public String getStatus()
	{
		return this.status;
	}
}
