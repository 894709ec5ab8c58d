/*
 * Response wrapper whose getData returns its untyped data field unchanged.
 */
package cyvolor.com.tao.mtop.order.info;

import android.taobao.apirequest.BaseOutDo;

public class OrderInfoResponse extends BaseOutDo
{
	private Object data;

	@Override
	public Object getData() {
		return this.data;
	}
}
