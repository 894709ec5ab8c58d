/*
 * Supplies an expandable list with cart data. Each ItemGroup becomes a group row showing a shop
 * title, an item count and a select-all indicator, and each CartItem in it becomes a child row.
 * Until setCartData is given data, or after it is given null, the adapter reports no groups and no
 * children. Rows are inflated once and then recycled through holder objects kept in the view tags.
 * bindChildItem rewrites a recycled child row's fields, including the promotion lines it rebuilds
 * from the item's extra display map.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartGroupList;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.utils.ImageUrlResizer;

import java.util.ArrayList;
import java.util.HashMap;

public class CartAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Prefix text from resources, placed before both the unit price and the computed total in
	 * every child row.
	 */
	private String priceTip;
	/**
	 * Groups taken from cartData. This is null whenever cartData is null, which the count and
	 * lookup methods treat as an empty cart.
	 */
	private ArrayList<ItemGroup> groups;
	private CartGroupList cartData;
	private ImagePoolBinder imageBinder;

	public CartAdapter(Context c, ImagePoolBinder imageBinder) {
		this.context = c;
		this.imageBinder = imageBinder;
		this.inflater = LayoutInflater.from(this.context);
		priceTip = context.getResources().getString(
				R.string.tm_str_cart_price_tip);
	}

	public ArrayList<ItemGroup> getGroups() {
		return this.groups;
	}

	/**
	 * Replaces the data source only. notifyDataSetChanged is not called here, so the list shows
	 * the new data once other code refreshes it.
	 */
	public void setCartData(CartGroupList data) {
		cartData = data;
		if (cartData != null) {
			groups = data.getGroups();
		} else {
			groups = null;
		}
	}
	
	public CartGroupList getCartData(){
		return this.cartData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when no data is loaded. Otherwise the child index is used as given against
		// the group's item list.
		if (groups != null && groupPosition <= groups.size()) {
			ItemGroup group = groups.get(groupPosition);
			ArrayList<CartItem> items = group.getItems();
			return items.get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id. For example, group 2 and child 3 give 2*500+3+1 =
		// 1004. Ids stay distinct while every group has at most 500 children.
		return groupPosition * 500 + childPosition + 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CartItemViewHolder holder = null;
		// On first use the row is inflated, each view is looked up once and the views are kept in
		// a holder stored as the row's tag. Recycled rows take that holder back instead of
		// searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tm_view_cart_item2, parent,
					false);
			holder = new CartItemViewHolder(this);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.cart_item_checkbox);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.cart_item_pic_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.cart_item_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.cart_item_price);
			holder.num = (TextView) convertView
					.findViewById(R.id.cart_item_num);
			holder.skuInfo = (TextView) convertView
					.findViewById(R.id.cart_item_skuinfo);
			holder.invalidHint = (ImageView) convertView
					.findViewById(R.id.cart_item_invalid_hint);
			holder.promoContainer = (LinearLayout) convertView
					.findViewById(R.id.cart_promo_container);
			holder.picLayout = (RelativeLayout) convertView
					.findViewById(R.id.cart_item_pic_relative_layout);
			holder.totalPrice = (TextView)convertView.findViewById(R.id.cart_item_total_price);
			convertView.setTag(holder);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
		}

		// Binding is skipped when the group lookup yields null, so the row is returned as inflated
		// or recycled.
		ItemGroup group = (ItemGroup) getGroup(groupPosition);
		if (group != null) {
			CartItem item = (CartItem) getChild(groupPosition, childPosition);
			bindChildItem(item, holder);
		}
		return convertView;
	}

	/**
	 * Fills one child row from a CartItem. A null item leaves the row unchanged.
	 */
	private void bindChildItem(CartItem item, CartItemViewHolder holder) {
		if (item == null) {
			return;
		}

		// Enabled items show a checkbox whose icon reflects their selection. Disabled items hide
		// the checkbox and show the invalid marker instead. Both views are set on each branch
		// because a recycled row may carry the other state.
		if (item.isEnabled()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.invalidHint.setVisibility(View.GONE);
			if (item.isSelected()) {
				holder.checkBox
						.setImageResource(R.drawable.tm_icon_checked_check);
			} else {
				holder.checkBox
						.setImageResource(R.drawable.tm_icon_checked_nor);
			}
		} else {
			holder.invalidHint.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}

		// The picture URL passes through ImageUrlResizer before the binder loads it into the row's
		// image view.
		String url = ImageUrlResizer.resizeImageUrl(
				7, item.getDisplayPart().getPic());
		imageBinder.setImageDrawable(url, holder.picture);
		// Stores the item on the picture layout, keyed by that layout's own id, so code handling
		// the layout can get the item back from the view.
		holder.picLayout.setTag(holder.picLayout.getId(), item);

		holder.title.setText(item.getDisplayPart().getTitle());
		String num = item.getDisplayPart().getQuantity();
		holder.num.setText(num);
		String skuInfo = item.getDisplayPart().getSkuInfo();
		// The SKU line is hidden for a null or empty SKU string and shown otherwise.
		if (skuInfo == null || skuInfo.length() == 0) {
			holder.skuInfo.setVisibility(View.GONE);
		} else {
			holder.skuInfo.setVisibility(View.VISIBLE);
			holder.skuInfo.setText(skuInfo);
		}
		String prices = item.getPriceInfo().getUnitPrice();
		holder.price.setText(priceTip + prices);
		try{
			// Total is quantity times unit price, e.g. "2" and "19.90" give 39.8. If either string
			// fails to parse, the exception is logged and the total text is cleared.
			Float totalPrice = Integer.parseInt(num)*Float.valueOf(Float.parseFloat(prices));
			holder.totalPrice.setText(priceTip+totalPrice);
		}catch(Exception ex){
			ex.printStackTrace();
			holder.totalPrice.setText("");
		}
		
		// Promotion lines are rebuilt on every bind. Without this clearing, a recycled row would
		// keep the previous item's lines and add new ones after them.
		holder.promoContainer.removeAllViews();
		HashMap<String, String> addiDisPart = item.getAdditionalDisplayPart();
		if (addiDisPart != null && addiDisPart.size() > 0) {
			// Only the entry whose key equals the service constant string is read. Its value is a
			// comma-separated list of service entries.
			if (addiDisPart
					.containsKey(context
							.getString(R.string.tm_str_constant_service))) {
				String serviceStr = addiDisPart.get(context
						.getString(R.string.tm_str_constant_service));
				String[] services = serviceStr.split(",");
				if (services != null && services.length > 0) {
					for (int i = 0; i < services.length; i++) {
						if (services[i] != null) {
							// Each entry is split into a name and a price on a separator string
							// from resources. Entries that yield fewer than two parts are skipped.
							String[] itemService = services[i]
									.split(context
											.getString(R.string.tm_str_constant_chinese_maohao));
							if (itemService != null && itemService.length > 1) 
							{	
								// A price that parses below 0.01, such as 0.00, drops the entry. A
								// price that does not parse keeps the entry, and it is shown
								// exactly as written.
								try
								{
									Float price = Float.valueOf(Float.parseFloat(itemService[1]));
									if(price < 0.01)
										continue;
								} catch (NumberFormatException e) {
								}
								View promView = (View) inflater.inflate(
										R.layout.tm_order_text_with_ic, null);
								ImageView icon = (ImageView) promView
										.findViewById(R.id.order_desc_icon);
								TextView title = (TextView) promView
										.findViewById(R.id.order_desc_title);

								icon.setVisibility(View.GONE);
								// The line reads name, a currency sign and the price. For a
								// quantity other than "1" or null, a times sign and the quantity
								// are appended. For example, price 5.00 with quantity 2 gives
								// "name ￥5.00 × 2".
								String content = String.format("%s \uffe5%s",
										itemService[0], itemService[1]);

								if (item.getDisplayPart().getQuantity() != null
										&& !item.getDisplayPart().getQuantity()
												.equalsIgnoreCase("1")) {
									content = content + " \u00d7 "
											+ item.getDisplayPart().getQuantity();
								}
								
								// The promotion text size is matched to the SKU line in raw
								// pixels, because getTextSize returns pixels.
								title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.skuInfo.getTextSize());

								title.setText(content);

								holder.promoContainer.addView(promView);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports 0 children when no data is loaded.
		if (groups != null && groupPosition <= groups.size()) {
			return groups.get(groupPosition).itemCount();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groups != null && groupPosition <= groups.size()) {
			return groups.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		// Zero groups when no cart data has been set.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CartShopViewHolder holder = null;
		// Uses the same inflate-once, holder-in-tag pattern as the child rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tm_view_cart_shop, parent,
					false);
			holder = new CartShopViewHolder(this);
			holder.shopNum = (TextView) convertView
					.findViewById(R.id.cart_item_shop_num);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.cart_item_shop);
			holder.selector = (ImageView) convertView
					.findViewById(R.id.cart_shop_selector);
			convertView.setTag(holder);
		} else {
			holder = (CartShopViewHolder) convertView.getTag();
		}

		ItemGroup group = (ItemGroup) getGroup(groupPosition);
		// Binding needs both the group and its info. Otherwise the row is returned untouched.
		if (group != null && group.getInfo() != null) {
			holder.shopName.setText(group.getInfo().getTitle());
			holder.shopNum.setText("" + group.itemCount());
			ArrayList<CartItem> items = group.getItems();
			if (items != null && items.size() > 0) {
				// The shop selector shows checked only when every non-null item is selected. Null
				// items are ignored, and an empty or null list shows unchecked.
				boolean selectAll = true;
				for (CartItem item : items) {
					if (item != null && !item.isSelected()) {
						selectAll = false;
						break;
					}
				}
				if (selectAll) {
					holder.selector
							.setImageResource(R.drawable.tm_icon_checked_check);
				} else {
					holder.selector
							.setImageResource(R.drawable.tm_icon_checked_nor);
				}
			} else {
				holder.selector.setImageResource(R.drawable.tm_icon_checked_nor);
			}
			// Groups that are not valid hide the selector entirely, whatever its icon.
			if (group.isValid()) {
				holder.selector.setVisibility(View.VISIBLE);
			} else {
				holder.selector.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
