package com.tmall.wireless.hd.datatype;

/**
 * Order and cart values shared by the detail, cart and order screens.
 */
public class OrderConstants {
	/** The SKU id of an item that has no SKUs. */
	public static final String DEFAULT_SKU_ID = "0";
}
