package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 * Description: True data of global order items\n
 */
public class CartAllOrderHiddenData {
    /**
     * These keys are read from the "attributes" object nested under cartAllOrderHiddenData. Either
     * field stays null when its key is absent there.
     */
    public static final String CARTIDS="cartIds";
    public static final String ATTIBUTES="attributes";
    public static final String ORDER_INFO_STRING="orderInfoString";

    private String cartIds;			//Transaction shopping cart ID set

    private String orderInfoString;	//Global Trading Voucher Data

    public String getCartIds() {
        return cartIds;
    }

    public String getOrderInfoString() {
        return orderInfoString;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    public void setOrderInfoString(String orderInfoString) {
        this.orderInfoString = orderInfoString;
    }
}
