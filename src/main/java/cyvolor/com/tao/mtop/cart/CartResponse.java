/*
 * Response type whose getData returns its CartInfo field, null until assigned.
 */
package cyvolor.com.tao.mtop.cart;

import android.taobao.apirequest.BaseOutDo;

public class CartResponse extends BaseOutDo {

    private CartInfo cart;

    @Override
    public Object getData(){
    	return cart;
    }
}
