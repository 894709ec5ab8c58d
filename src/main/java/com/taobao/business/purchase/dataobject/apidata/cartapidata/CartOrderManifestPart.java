/*
 * Groups one order's entry in the cart manifest: its cart configuration, its order-level display
 * and hidden data, its shipping choices and its item array. CartPurchaseDataParser fills one of
 * these for each element of the cartOrderManifestPartList array and sets each section only when
 * its key is present, so any getter may return null. The string constants are the JSON keys the
 * parser looks up.
 */
package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 * Order list version information.
 */
public class CartOrderManifestPart {

    private CartConfig cartconfig;

    private CartOrderLevelPart cartOrderLevelPart;

    private CartOrderPostPart cartOrderPostPart;

    /**
     * The parser sizes this array from the JSON item list and writes every slot; it stays null
     * when that key is absent.
     */
    private CartItemManifestPart[] cartItemManifestPartList;

    /**
     *     Order Level List Version Information
     */
    public static final String CARTCONFIG = "cartConfig";

    public static final String CART_ORDER_LEVEL_PART = "cartOrderLevelPart";

    /**
     *     Type Delivery Data Dependent on Mult-Sell Scenarios
     */
    public static final String CART_ORDER_POST_PART = "cartOrderPostPart";

    /**
     *    Item List Information
     */
    public static final String CART_ITEM_MANIFEST_PARTLIST = "cartItemManifestPartList";

    public CartConfig getCartconfig() {
        return cartconfig;
    }

    public CartOrderLevelPart getCartOrderLevelPart() {
        return cartOrderLevelPart;
    }

    public CartOrderPostPart getCartOrderPostPart() {
        return cartOrderPostPart;
    }

    public CartItemManifestPart[] getCartItemManifestPartList() {
        return cartItemManifestPartList;
    }

    public void setCartconfig(CartConfig cartconfig) {
        this.cartconfig = cartconfig;
    }

    public void setCartOrderLevelPart(CartOrderLevelPart cartOrderLevelPart) {
        this.cartOrderLevelPart = cartOrderLevelPart;
    }

    public void setCartOrderPostPart(CartOrderPostPart cartOrderPostPart) {
        this.cartOrderPostPart = cartOrderPostPart;
    }

    public void setCartItemManifestPartList(CartItemManifestPart[] cartItemManifestPartList) {
        this.cartItemManifestPartList = cartItemManifestPartList;
    }
}
