/*
 * Builds the rows of one order list tab. The adapter keeps its own order list, grown by addOrders
 * and shrunk by removeOrder, and getView turns each order into a row: status label and buttons
 * from the adapter-wide status code, the first item's picture, title and SKU, total quantity,
 * formatted price, and a logistics line filled by the model. Clickable views get the order as a
 * tag so click handlers can find the order.
 */
package com.tmall.wireless.hd.module.order;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.order.OrderItem;
import com.tmall.wireless.common.datatype.order.OrderSummary;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	List<OrderSummary> orders = new ArrayList<OrderSummary>();

	Context context;

	private ImagePoolBinder imageBinder;

	private LayoutInflater inflater;

	private final float density;

	/**
	 * Fixed at construction; every row is labelled from this code, not from the order's own data.
	 */
	private int orderStatus;

	TMHDOrderListModel model;

	public OrderListAdapter(Context context, int orderStatus,
			ImagePoolBinder ImageBinder, TMHDOrderListModel model) {
		this.context = context;
		this.orderStatus = orderStatus;
		this.density = context.getResources().getDisplayMetrics().density;
		this.imageBinder = ImageBinder;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.model = model;
	}

	/**
	 * Codes 1002 and 1000 hide the button bar and 1004 hides the cancel button after giving it a
	 * new caption. Any other code leaves label and buttons untouched, so a recycled row keeps its
	 * previous binding.
	 */
	private void bindOrderStatus(final OrderItemViewHolder viewHolder) {
		switch (this.getOrderStatus()) {
		case 1001:
			viewHolder.orderTypeButton.setText("订单状态:未付款");
			break;
		case 1002:
			viewHolder.orderTypeButton.setText("订单状态:待发货");
			viewHolder.buttonLayout.setVisibility(View.GONE);
			break;
		case 1004:
			viewHolder.orderTypeButton.setText("订单状态:待收货");
			viewHolder.cancelButton.setVisibility(View.GONE);
			viewHolder.cancelButton.setText("确认收货");
			break;
		case 1000:
			viewHolder.orderTypeButton.setText("订单状态:已完成");
			if (viewHolder.buttonLayout.getVisibility() == View.VISIBLE) {
				viewHolder.buttonLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public int getOrderStatus() {
		return this.orderStatus;
	}

	public OrderSummary getOrderAt(int pos) {
		return this.orders.get(pos);
	}

	public void removeOrder(OrderSummary order) {
		// Removal matches by OrderSummary.equals; the list view is notified even when nothing was
		// removed.
		if (this.orders != null && !this.orders.isEmpty() && order != null) {
			this.orders.remove(order);
		}
		this.notifyDataSetChanged();
	}

	public void addOrders(List<OrderSummary> orders) {
		// New orders go after the existing ones, so pages append; null or empty input still
		// triggers a redraw.
		if (orders != null && !orders.isEmpty()) {
			this.orders.addAll(orders);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getOrderAt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		OrderSummary order = getOrderAt(pos);
		OrderItemViewHolder viewHolder;
		// A recycled row brings its holder in the tag, so view lookups run only for newly inflated
		// rows.
		if (view == null) {
			view = inflater.inflate(R.layout.tm_order_item_view, null);

			viewHolder = new OrderItemViewHolder(this);
			viewHolder.orderTypeButton = (Button) view
					.findViewById(R.id.imageView_orderType);
			viewHolder.itemImage = (ImageView) view
					.findViewById(R.id.imageView_itemImage);
			viewHolder.itemTitle = (TextView) view
					.findViewById(R.id.textView_itemTitle);
			viewHolder.itemPrice = (TextView) view
					.findViewById(R.id.textView_itemPrice);
			viewHolder.orderDetailArea = view
					.findViewById(R.id.orderDetailOnClick);
			viewHolder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.itemNum = (TextView) view
					.findViewById(R.id.textView_itemNUM);
			viewHolder.itemLogistics = (TextView) view
					.findViewById(R.id.textView_itemLogistics);
			viewHolder.itemSku = (TextView) view
					.findViewById(R.id.textView_itemSKU);

			viewHolder.buttonLayout = view
					.findViewById(R.id.order_button_layout);
			viewHolder.cancelButton = (Button) view
					.findViewById(R.id.button_cancel);
			viewHolder.payButton = view.findViewById(R.id.button_topay);

			view.setTag(viewHolder);
		} else {
			viewHolder = (OrderItemViewHolder) view.getTag();
		}

		bindOrderStatus(viewHolder);
		// getBoughtItem must not be null, and each quantity must be a decimal integer string or
		// parseLong throws. Quantities "2" and "3" give 数量:5.
		ArrayList<OrderItem> itemsEntry = order.getBoughtItem();
		String itemUrl = null;
		String itemName = "";
		String skuText = "";
		long num = 0;
		// With no items the title and SKU are empty, the count is 0 and a null picture URL goes to
		// the image binder.
		if (itemsEntry.size() > 0) {
			itemUrl = itemsEntry.get(0).getPic();
			// total quantity over all items of the order
			for (OrderItem item : itemsEntry) {
				num += Long.parseLong(item.getQuantity());
			}
			skuText = itemsEntry.get(0).getSkuDesc() + '\n';
			itemName = itemsEntry.get(0).getTitle();
		}

		String payPrice = order.getPayPrice();
		// Rounds to two decimals, so "12.5" becomes "12.50"; a value that is not a number stays as
		// given.
		try {
			payPrice = String.format("%.2f",
					Float.parseFloat(payPrice));
		} catch (Exception e) {

		}

		StringUtil.prefixYuan(payPrice);
		viewHolder.itemTitle.setText(itemName);
		viewHolder.itemNum.setText("数量:" + String.valueOf(num));
		model.setStatusText(viewHolder.itemLogistics, order.getOrderId());

		this.imageBinder.setImageDrawable(itemUrl, viewHolder.itemImage);
		viewHolder.itemPrice.setText("合计:￥" + payPrice);
		viewHolder.itemSku.setText(skuText);
		// Each tag is keyed by the view's own id, so a handler reads the order with
		// getTag(v.getId()).
		viewHolder.orderDetailArea.setTag(viewHolder.orderDetailArea.getId(),
				order);
		viewHolder.cancelButton.setTag(viewHolder.cancelButton.getId(), order);
		viewHolder.payButton.setTag(viewHolder.payButton.getId(), order);
		return view;
	}

}
