/*
 * Response type whose getData returns its OrderStatusInfo field, null until assigned.
 */
package cyvolor.com.tao.mtop.order.status;

import android.taobao.apirequest.BaseOutDo;

public class OrderStatusResponse extends BaseOutDo {

    private OrderStatusInfo info;

    @Override
    public Object getData(){
    	return info;
    }
}
