package com.taobao.business.purchase.dataobject.apidata.cartapidata;

import com.taobao.business.delivery.dataobject.DeliveryInfo;

/**
 * This data is used for rendering the shopping cart order page or ticket order page.
 * It contains the list version of shopping cart orders or tickets.
 */
public class CartPurchaseData {
    /**
     *  errorCode
     */
    private String err_code;

    /**
     *  errorInfo
     */
    private String err_info;

    /**
     * Delivery address information
     */
    private DeliveryInfo addressPart;

    /**
     *  transaction list information
     */
    private CartOrderManifestPart cartOrderManifestPartList[];

    /**
     * Order List Update Information
     */
    private ManifestPart manifestPart;
    /**
     * confirmOrderInfo is the top-level object. addressPart, cartOrderManifestPartList and
     * manifestPart must all sit inside it, or parse returns null.
     */
    public static final String MANIFESTPART = "manifestPart";
    public static final String ADDRESSPART = "addressPart";
    public static final String CONFIRMORDERINFO = "confirmOrderInfo";
    public static final String CART_ORDER_MANIFESTPARTLIST = "cartOrderManifestPartList";

    public DeliveryInfo getAddressPart() {
        return addressPart;
    }

    public CartOrderManifestPart[] getCartOrderManifestPartList() {
        return cartOrderManifestPartList;
    }

    /**
     * The parser never sets err_code or err_info, so both are null on a parsed result.
     */
    public String getErr_code() {
        return err_code;
    }

    public String getErr_info() {
        return err_info;
    }

    public ManifestPart getManifestPart() {
        return manifestPart;
    }

    public void setAddressPart(DeliveryInfo addressPart) {
        this.addressPart = addressPart;
    }

    public void setCartOrderManifestPartList(CartOrderManifestPart[] cartOrderManifestPartList) {
        this.cartOrderManifestPartList = cartOrderManifestPartList;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setErr_info(String err_info) {
        this.err_info = err_info;
    }

    public void setManifestPart(ManifestPart manifestPart) {
        this.manifestPart = manifestPart;
    }

}
