/*
 * Holds the cart-wide part of a parsed cart order: the hidden data and the hidden part. The parser
 * sets each one only when the JSON carries it, so either getter may return null.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

public class ManifestPart {
    /**
     * JSON keys of the two optional manifest objects; the parser checks them with has() before
     * reading each with getJSONObject().
     */
    public static final String CARTALL_ORDER_HIDDENDATA = "cartAllOrderHiddenData";

    public static final String CARTALL_ORDER_HIDDENPART = "cartAllOrderHiddenPart";

    private CartAllOrderHiddenData cartAllOrderHiddenData;

    private CartAllOrderHiddenPart cartAllOrderHiddenPart;

    /**
     * @return the cartAllOrderHiddenData
     */
    public CartAllOrderHiddenData getCartAllOrderHiddenData() {
        return cartAllOrderHiddenData;
    }

    /**
     * @return the cartAllOrderHiddenPart
     */
    public CartAllOrderHiddenPart getCartAllOrderHiddenPart() {
        return cartAllOrderHiddenPart;
    }

    /**
     * @param cartAllOrderHiddenData
     *            the cartAllOrderHiddenData to set
     */
    public void setCartAllOrderHiddenData(CartAllOrderHiddenData cartAllOrderHiddenData) {
        this.cartAllOrderHiddenData = cartAllOrderHiddenData;
    }

    /**
     * @param cartAllOrderHiddenPart
     *            the cartAllOrderHiddenPart to set
     */
    public void setCartAllOrderHiddenPart(CartAllOrderHiddenPart cartAllOrderHiddenPart) {
        this.cartAllOrderHiddenPart = cartAllOrderHiddenPart;
    }

}
