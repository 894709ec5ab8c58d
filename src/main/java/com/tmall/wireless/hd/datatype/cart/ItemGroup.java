/*
 * Holds one group of cart items together with its GroupInfo and a valid flag. A group is built
 * either from a JSON group object or empty for local grouping. CartGroupList reads and edits the
 * item list directly through getItems.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品群
 * 
 */
public class ItemGroup extends BaseDataObject {
	private boolean valid = true;
	private GroupInfo info;
	private ArrayList<CartItem> items;

	public ItemGroup(JSONObject json, boolean valid) {
		super();
		// Null json leaves valid true and both info and items null. itemCount treats the null list
		// as zero items.
		if (json != null) {
			this.valid = valid;
			this.info = new GroupInfo(json.optJSONObject("groupInfo"));
			// items stays null when itemList is missing or empty, which is why addItem creates the
			// list lazily.
			this.items = CartItem.parseItems(json.optJSONArray("itemList"), valid);
		}
	}

	public ItemGroup(boolean validGroup) {
		super();
		this.valid = validGroup;
		this.items = new ArrayList<CartItem>();
		this.info = new GroupInfo();
	}

	public static ArrayList<ItemGroup> parseGroups(JSONArray json, boolean validGroups) {
		ArrayList<ItemGroup> groups = null;
		if (json != null && json.length() > 0) {
			groups = new ArrayList<ItemGroup>();
			for (int index = 0; index < json.length(); index++) {
				// A non-object entry yields a group built from null json, with null info.
				groups.add(new ItemGroup(json.optJSONObject(index), validGroups));
			}
		}
		return groups;
	}

	public void setInfo(GroupInfo info) {
		this.info = info;
	}

	public void addItem(CartItem cartItem) {
		if (cartItem != null) {
			if (items == null) {
				items = new ArrayList<CartItem>();
			}
			items.add(cartItem);
		}
	}

	public boolean isValid() {
		return this.valid;
	}

	/**
	 * 将组内所有商品的购物车编号用逗号分隔连接为一个字符串
	 */
	public String joinItemIds() {
		// Cart ids are joined with commas and no trailing comma: ids a, b and c give "a,b,c", and
		// no items gives an empty string.
		StringBuilder ret = new StringBuilder("");
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ret.append(items.get(i).getHiddenPart().getCartId());
				if (i != items.size() - 1) {
					ret.append(",");
				}
			}
		}
		return ret.toString();
	}

	public GroupInfo getInfo() {
		return info;
	}

	public ArrayList<CartItem> getItems() {
		return items;
	}

	/**
	 * 获得本组的商品数量
	 */
	public int itemCount() {
		return items == null ? 0 : items.size();
	}
}
