/*
 * Top-level data for a cart purchase: an array of per-order manifest parts, a ManifestPart, an
 * address part typed as DeliveryInfo, and an error code and message, with plain getters and
 * setters.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

import com.taobao.business.delivery.dataobject.DeliveryInfo;

public class CartPurchaseData {
	
	public final static String MANIFESTPART = "manifestPart";
	
	public final static String CONFIRMORDERINFO = "confirmOrderInfo";
	
	public final static String ADDRESSPART = "addressPart";
	
	public final static String CART_ORDER_MANIFESTPARTLIST = "cartOrderManifestPartList";
	
	/**
	 * The setters store arrays and parts by reference, so nothing here guards them against later
	 * edits by the caller.
	 */
	private CartOrderManifestPart[] cartOrderManifestPartList;
	
	private ManifestPart manifestPart;
	
	private DeliveryInfo addressPart;
	
	/**
	 * err_code and err_info start null and have no key constants, unlike the data parts.
	 */
	private String err_code;
	
	private String err_info;

	public DeliveryInfo getAddressPart() {
		return addressPart;
	}

	public CartOrderManifestPart[] getCartOrderManifestPartList() {
		return cartOrderManifestPartList;
	}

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

	public void setCartOrderManifestPartList(
			CartOrderManifestPart[] cartOrderManifestPartList) {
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
