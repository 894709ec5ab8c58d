/*
 * When run, shows a loading message and asks the cart manager to add the stored item to the group
 * at the stored position.
 */
package com.tmall.wireless.hd.module.shopcar;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;

import java.util.ArrayList;

class ItemActionCallback implements ActionCallback {
	final TMBagModel model;
	final int position;
	final CartItem item;
	
	ItemActionCallback(TMBagModel model, int position, CartItem item) {
		this.model=model;
		this.position=position;
		this.item=item;
	}
	
	@Override
	public void run() {
		model.showProgress(R.string.tm_str_cart_loading);
		// The group is looked up when the callback runs, not when it is built, so the position
		// must still be valid at that time.
		ArrayList<ItemGroup> groups = model.groupAdapter.getGroups();
		model.cartManager.addItem(groups.get(position), item);
	}
}
