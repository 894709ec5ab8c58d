/*
 * Handles the checkout button. Without login it posts message 3 carrying 1001 to the model.
 * Otherwise it walks every valid group, skipping invalid groups entirely. It joins the cart ids of
 * selected, non-null items into a comma-separated string and posts that as message 2. If nothing
 * qualifies, it shows an empty-selection toast instead.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.view.View;
import android.widget.Toast;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;

class CheckoutClickListener implements View.OnClickListener {
	final TMBagModel model;
	
	CheckoutClickListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		TrackingUtil.trackButtonClick("Button-CartBalance", null);
		// 如果用户没有登陆, 将登陆以后返回
		if (!model.loginFlag.isLoggedIn()) {
			model.postMessage(3, Integer.valueOf(1001));
		} else {
			// 收集商品项编号，付款
			StringBuffer itemIds = new StringBuffer("");
			ArrayList<ItemGroup> groups = model.groupAdapter.getGroups();
			for (int i=0; i<groups.size(); i++) {
				ItemGroup group = groups.get(i);
				if (group.isValid()) {
					for (int j=0; j<group.itemCount(); j++) {
						CartItem item = (CartItem) group.getItems().get(j);
						if (item!=null && item.isSelected()) {
							itemIds.append(item.getHiddenPart().getCartId()).append(",");
						}
					}
				}
			}
			// Every id is followed by a comma, so a length above one means at least one non-empty
			// id was added; e.g. "12,34," loses its trailing comma and becomes "12,34".
			if (itemIds.length()>1) {
				itemIds.deleteCharAt(itemIds.length()-1);
				model.postMessage(2, itemIds.toString());
			}
			else {
				ToastBuilder.makeStatus(model.activity,
						R.string.tm_str_cart_query_pay_empty_item, Toast.LENGTH_LONG).show();
			}
		}
	}

}
