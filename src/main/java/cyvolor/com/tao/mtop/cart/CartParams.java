package cyvolor.com.tao.mtop.cart;

import android.taobao.common.i.IMTOPDataObject;

public class CartParams implements IMTOPDataObject {

    private String cartId;

    /**
     * Starts false, so an unset flag and an explicit false look the same.
     */
    private boolean selected=false;

    public void setCartId(String cartId){
    	this.cartId=cartId;
    }

    public void setSelected(boolean selected){
    	this.selected=selected;
    }
}
