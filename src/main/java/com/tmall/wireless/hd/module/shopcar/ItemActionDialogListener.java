/*
 * Dispatches the choice made in an item's action dialog. The item and its group position are
 * resolved once, in the constructor, from the adapter's groups. In the selected state, button
 * indexes 0, 1 and 2 post message 4 with the item id, open the item editor, or confirm deletion.
 * In the other state, 0 posts message 4 and 1 confirms deletion, so index 1 means different
 * actions in the two states.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.content.DialogInterface;

import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;

import java.util.ArrayList;

public class ItemActionDialogListener implements DialogInterface.OnClickListener {
	final TMBagModel model;
	
	private CartItem item;
	private int position;
	private boolean isSelectedState = true;
	
	public ItemActionDialogListener(TMBagModel model, int groupPosition, int childPosition, boolean isSelectedState) {
		this.model=model;
		ArrayList<ItemGroup> groups = model.groupAdapter.getGroups();
		ItemGroup group = groups.get(groupPosition);
		CartItem item = (CartItem) group.getItems().get(childPosition);
		this.item = item;
		position = groupPosition;
		this.isSelectedState = isSelectedState;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null entry at the child position turns every choice into a no-op.
		if (item == null)
			return;
		//选中状态下
		if (isSelectedState) {
			switch (which) {
			case 0:
				model.postMessage(4, item.getHiddenPart().getItemId());
				break;
			case 1:
				model.showEditItem(item, position);
				break;
			case 2:
				model.confirmDelete(item, position);
				break;
			default:
			}
		//非选中状态下
		} else {
			switch (which) {
			case 0:
				model.postMessage(4, item.getHiddenPart().getItemId());
				break;
			case 1:
				model.confirmDelete(item, position);
				break;
			default:
			}
		}
	}
}
