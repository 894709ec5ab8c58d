/*
 * Response wrapper whose getData override returns its EmptyDetailData field, typed only as Object.
 */
package cyvolor.com.tao.mtop.order.detail;

import android.taobao.apirequest.BaseOutDo;

public class DetailResponse2 extends BaseOutDo
{
	private EmptyDetailData data;

	@Override
	public Object getData() {
		return this.data;
	}
}
