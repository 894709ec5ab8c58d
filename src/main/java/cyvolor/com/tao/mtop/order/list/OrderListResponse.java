/*
 * Response type whose getData returns its OrderListInfo field, null until assigned.
 */
package cyvolor.com.tao.mtop.order.list;

import android.taobao.apirequest.BaseOutDo;

public class OrderListResponse extends BaseOutDo {

    private OrderListInfo info;

    @Override
    public Object getData(){
    	return info;
    }
}
