/*
 * Response type whose getData returns its OrderQueryInfo field, null until assigned.
 */
package cyvolor.com.tao.mtop.order.query;

import android.taobao.apirequest.BaseOutDo;

public class OrderQueryResponse extends BaseOutDo {

    private OrderQueryInfo order;

    @Override
    public Object getData(){
    	return order;
    }
}
