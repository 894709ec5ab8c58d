/*
 * Adapts the invalid-item entries of an ItemExtraMap for a ListView. The constructor keeps only
 * map values that are InvalidItemInfo, in the map's iteration order. getView inflates a row or
 * reuses one, caches its child views in a ViewHolder2 tag, and binds the item at that position
 * through bindItem. Images load through the shared ImagePoolBinder.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.order.InvalidItemInfo;
import com.tmall.wireless.common.datatype.order2.ItemExtra;
import com.tmall.wireless.common.datatype.order2.ItemExtraMap;
import com.tmall.wireless.hd.R;

import java.util.ArrayList;
import java.util.Map;

public class InvalidOrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImagePoolBinder imageBinder;
	private ArrayList<InvalidItemInfo> items;

	public InvalidOrderAdapter(Context context, ItemExtraMap invalidOrders, ImagePoolBinder imageBinder) {
		this.context = context;
		this.imageBinder = imageBinder;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList<InvalidItemInfo>();
		// A null map leaves the list empty, so getCount returns 0.
		if (invalidOrders != null) {
			for (Map.Entry<String, ItemExtra> entry : invalidOrders.getExtras()
					.entrySet()) {
				Object obj = entry.getValue();
				// Other ItemExtra kinds in the same map are skipped.
				if (obj != null && obj instanceof InvalidItemInfo) {
					items.add((InvalidItemInfo) obj);
				}
			}
		}
	}

	private View createItemView(int position, View convertView,
			ViewGroup parent, int resId) {
		ViewHolder2 holder = null;
		// The five child views are looked up once per inflated row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resId, parent, false);
			holder = new ViewHolder2(this);

			holder.image = (ImageView) convertView
					.findViewById(R.id.order_list_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.order_list_item_title);
			holder.shopTitle = (TextView) convertView
					.findViewById(R.id.order_list_item_shop_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.order_list_item_info);
			holder.desc = (TextView) convertView
					.findViewById(R.id.order_list_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		bindItem(position, holder);
		return convertView;
	}

	private void bindItem(int position, ViewHolder2 holder) {
		InvalidItemInfo info = null;
		info = itemAt(position);
		// Rows are recycled, so every field is set each time to overwrite whatever the previous
		// item left behind.
		imageBinder.setImageDrawable(info.getImage(), holder.image);
		holder.title.setText(info.getTitle());
		holder.shopTitle.setText(info.getShopTitle());
		// The format string gets count and then quantity as its two arguments.
		holder.info.setText(String.format(
				context.getString(R.string.tm_str_order_invalid_item_info),
				info.getCount(),
				info.getQuantity()));
		holder.desc.setText(info.getDesc());
	}

	public InvalidItemInfo itemAt(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return itemAt(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id is not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent,
				R.layout.tm_view_invalid_order_item);
	}

}
