/*
 * Response wrapper whose getData returns its OrderListMeta field, typed only as Object.
 */
package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.apirequest.BaseOutDo;

/**************************************************************
 * 
 *                   订单查询 OUTPUT
 *
 ***************************************************************/
public class OrderListResponse extends BaseOutDo
{
	private OrderListMeta data;

	/**
	 * Callers must cast the result to OrderListMeta to reach its getters; it is null if the field
	 * was never set.
	 */
	@Override
	public Object getData() {
		return this.data;
	}
}
