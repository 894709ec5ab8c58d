package com.taobao.business.purchase.dataobject.apidata.cartapidata;

import java.util.Map;

/**
 * Transaction level version information.
 */
public class CartOrderLevelPart {
    /**
     * Either part stays null when its key is missing. The hidden data also stays null when its
     * JSON has no "attributes" object.
     */
    private CartOrderDisplayPart cartOrderDisplayPart;
    private CartOrderHiddenData cartOrderHiddenData;

    public CartOrderDisplayPart getCartOrderDisplayPart() {
        return cartOrderDisplayPart;
    }
    public CartOrderHiddenData getCartOrderHiddenData() {
        return cartOrderHiddenData;
    }
    public void setCartOrderDisplayPart(CartOrderDisplayPart cartOrderDisplayPart) {
        this.cartOrderDisplayPart = cartOrderDisplayPart;
    }
    public void setCartOrderHiddenData(CartOrderHiddenData cartOrderHiddenData) {
        this.cartOrderHiddenData = cartOrderHiddenData;
    }
    public static final String CART_ORDER_DISPLAYPART = "cartOrderDisplayPart";
    public static final String CART_ORDER_HIDDENDATA = "cartOrderHiddenData";

    /**
     *Description: Transaction level version information
     */
    public static class CartOrderDisplayPart {
        /**
         * Order Level Reduction Instructions
         */
        public static final String ORDER_PROM_DESC = "orderPromDesc";
        /**
         * Order level total price
         */
        public static final String ORDER_TOTAL_PRICE = "orderTotalPrice";
        public String orderPromDesc;	//Order Level Reduction Instructions
        public String orderTotalPrice;	//Order Level Total Prices, Yuan
    }

    /**
     *The hidden true purchase data of transaction level.
     */
    public static class CartOrderHiddenData {
        /**
         * The parser fills post from any attribute key that contains "post". It fills seq from a
         * key containing "seq" but not "post". When several keys match, whichever is read last
         * wins.
         */
        private String post; 	//mode, the shipping mode
        private String seq; 	//String type of unique ID representing order rows.
        public static final String POST = "post";
        public static final String SEQ = "seq";
        /**
         * Created on the first attribute key that matches neither post nor seq, so it is null when
         * there are none.
         */
        private Map<String,String> dynamicHidden;    //Other order-level hidden attributes

        public Map<String, String> getDynamicHidden() {
            return dynamicHidden;
        }
        public String getPost() {
            return post;
        }
        public String getSeq() {
            return seq;
        }
        public void setDynamicHidden(Map<String, String> dynamicHidden) {
            this.dynamicHidden = dynamicHidden;
        }
        public void setPost(String post) {
            this.post = post;
        }
        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}
