/*
 * Holds one order's shipping choices as an array of PostInfo plus two indexes into it, the default
 * choice and the current one. The parser sets both indexes to the same position: the last entry
 * whose mode equals the default mode.
 */
package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 *  Logistic type fee relies on multi-sell scenarios.
 */
public class CartOrderPostPart {

    private PostInfo[] orderPostInfoPartList;
    /**
     * Both indexes stay 0 when no entry matches, even if the array is empty or null.
     */
    private int defaultPostIndex = 0;			// index of the default shipping mode
    private int currentPostIndex = 0;
    public static final String ORDER_POST_INFOPART = "orderPostInfoPart";
    public static final String ORDER_POST_INFOPART_LIST = "orderPostInfoPartList";

    public int getCurrentPostIndex() {
        return currentPostIndex;
    }

    public PostInfo[] getOrderPostInfoPartList() {
        return orderPostInfoPartList;
    }

    public int getdefaultPostIndex() {
        return defaultPostIndex;
    }

    public void setCurrentPostIndex(int currentPostIndex) {
        this.currentPostIndex = currentPostIndex;
    }

    public void setOrderPostInfoPartList(PostInfo[] orderPostInfoPartList) {
        this.orderPostInfoPartList = orderPostInfoPartList;
    }

    public void setdefaultPostIndex(int defaultPostIndex) {
        this.defaultPostIndex = defaultPostIndex;
    }
}
