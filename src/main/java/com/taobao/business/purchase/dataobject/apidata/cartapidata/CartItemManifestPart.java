package com.taobao.business.purchase.dataobject.apidata.cartapidata;

import java.util.Map;

/**
 * One cart line inside an order group. Each of the three parts stays null when its key is missing
 * from the item's JSON.
 */
public class CartItemManifestPart {
    public static final String CART_ITEM_DISPLAYPART="cartItemDisplayPart";
    public static final String CART_ITEM_HIDDENPART="cartItemHiddenPart";
    /**
     * Unlike the other two sections, this one must contain an "attributes" object, or the whole
     * parse fails.
     */
    public static final String CART_ITEM_HIDDENDATA="cartItemHiddenData";
    private CartItemDisplayPart cartItemDisplayPart;			//Product info
    private CartItemHiddenPart cartItemHiddenPart;				//Product hidden info
    private CartItemHiddenData cartItemHiddenData; 				//Product true hidden data
    public CartItemDisplayPart getCartItemDisplayPart() {
        return cartItemDisplayPart;
    }
    public CartItemHiddenData getCartItemHiddenData() {
        return cartItemHiddenData;
    }
    public CartItemHiddenPart getCartItemHiddenPart() {
        return cartItemHiddenPart;
    }
    public void setCartItemDisplayPart(CartItemDisplayPart cartItemDisplayPart) {
        this.cartItemDisplayPart = cartItemDisplayPart;
    }
    public void setCartItemHiddenData(CartItemHiddenData cartItemHiddenData) {
        this.cartItemHiddenData = cartItemHiddenData;
    }
    public void setCartItemHiddenPart(CartItemHiddenPart cartItemHiddenPart) {
        this.cartItemHiddenPart = cartItemHiddenPart;
    }

    public static class CartItemDisplayPart {
        /**
         * Commodity picture, picture, include http: //
         */
        public static final String PIC = "pic";
        /**
         * Commodity price
         */
        public static final String PROMPRICE = "promPrice";
        /**
         * quantity
         */
        public static final String QUANTITY = "quantity";
        /**
         * sku Information to be displayed under good titles on clients such as: Color classification: black 2.1 meters [transparent] * one Set
         */
        public static final String SKUINFO = "skuInfo";
        /**
         * Product title
         */
        public static final String TITLE = "title";
        public String pic;
        /**
         * Prices and quantity are kept as the server's text. No numeric parsing happens on this
         * side.
         */
        public String promPrice;		//Yuan
        public String quantity;		//Number string
        public String skuInfo;		//Sku Information to be displayed under good titles on clients
        public String title;

    }

    /**
     * prodect attributes.
     */
    public static class CartItemHiddenData{

        /**
         prodect attributes key
         */
        public static final String ATTUBUTES = "attributes";
        /**
         * Holds every key of the item's attributes object, each value read as a string.
         */
        public Map<String,String> dataMap;

    }

    public static class CartItemHiddenPart {
        /**
         * shopping cart Id
         */
        public static final String CARTID = "cartId";
        /**
         * commodity Id
         */
        public static final String ITEMID = "itemId";
        /**
         * Commodity price
         */
        public static final String OLDPRICE = "oldPrice";
        /**
         * sku Id
         */
        public static final String SKUID = "skuId";
        /**
         * Each of these stays null when its key is missing from cartItemHiddenPart.
         */
        public String cartId;
        public String itemId;
        public String oldPrice;	//Yuan
        public String skuId;
    }
}
