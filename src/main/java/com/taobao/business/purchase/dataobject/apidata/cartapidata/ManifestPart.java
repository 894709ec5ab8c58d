/*
 * Holds the cart-wide hidden data and hidden part for the whole confirmation, apart from any
 * single order. The parser sets each one only under the conditions it checks, so both getters may
 * return null. The two constants are the JSON keys it reads.
 */
package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 * Description: Order list update information\n
 */
public class ManifestPart {

    private CartAllOrderHiddenData cartAllOrderHiddenData;		//Global transaction hidden data

    private CartAllOrderHiddenPart cartAllOrderHiddenPart;		//Global transaction hidden information

    public CartAllOrderHiddenData getCartAllOrderHiddenData() {
        return cartAllOrderHiddenData;
    }

    public CartAllOrderHiddenPart getCartAllOrderHiddenPart() {
        return cartAllOrderHiddenPart;
    }

    public void setCartAllOrderHiddenData(
            CartAllOrderHiddenData cartAllOrderHiddenData) {
        this.cartAllOrderHiddenData = cartAllOrderHiddenData;
    }

    public void setCartAllOrderHiddenPart(
            CartAllOrderHiddenPart cartAllOrderHiddenPart) {
        this.cartAllOrderHiddenPart = cartAllOrderHiddenPart;
    }

    /**
     * Keys looked up inside the confirmOrderInfo manifestPart object; neither one is required
     * there.
     */
    public static final String CARTALL_ORDER_HIDDENDATA="cartAllOrderHiddenData";
    public static final String CARTALL_ORDER_HIDDENPART="cartAllOrderHiddenPart";
}
