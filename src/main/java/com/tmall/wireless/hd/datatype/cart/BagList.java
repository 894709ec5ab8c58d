package com.tmall.wireless.hd.datatype.cart;

import java.util.List;

/**
 * The guest's cart, read from the local bag table: its rows grouped by shop as CartGroupList does.
 */
public class BagList extends CartGroupList {

	public BagList(List<CartItem> items) {
		super(items);
	}
}
