/*
 * Toggles the selection of a tapped item in a valid group and keeps the model's running totals in
 * step. A newly selected item adds its subtotal and total price, and a deselected one subtracts
 * them. The selection count and total view are then refreshed.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.view.View;
import android.widget.ExpandableListView;

import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;

import java.util.ArrayList;

class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
	final TMBagModel model;
	
	ChildItemClickListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ArrayList<ItemGroup> groups = model.groupAdapter.getGroups();
		ItemGroup group = groups.get(groupPosition);
		if (group != null && group.isValid()) {
			CartItem item = (CartItem) group.getItems().get(childPosition);
			item.toggleSelected();
			model.groupAdapter.notifyDataSetInvalidated();
			//更新商品总数和商品总金额
			if (item.isSelected()) {
				model.totalAmount+=item.subtotal(model.activity, model.loginFlag.isLoggedIn());
				model.totalPrice+=item.getTotalPrice();
			} else {
				model.totalAmount-=item.subtotal(model.activity, model.loginFlag.isLoggedIn());
				model.totalPrice-=item.getTotalPrice();
			}
			//更新商品的选中数量
			model.updateSelectionCount();
			model.refreshTotalView();
		}
		
		// Returning false leaves the click unconsumed, so the list's own child-click handling
		// still runs.
		return false;
	}

}
