/*
 * Shows a list of product reviews (Rate objects), one row per review, using the
 * tm_view_evalution_item layout. getView hands off to inflateView, which either inflates a new row
 * and caches its child views in an EvaluationHolder stored as the row's tag, or takes both back
 * from a recycled row. bindView then fills every field from the Rate at that position. Reviews
 * arrive through setItems, and the count stays zero until then.
 */
package com.tmall.wireless.hd.module.detials;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.Rate;
import com.tmall.wireless.hd.widget.TMCreditRankWidget;

import java.util.ArrayList;

public class EvaluationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Rate> items;

	public EvaluationAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Inflating with attachToRoot false lets the list attach the row itself. The else branch can
	 * read the holder back from the tag only because every row created here gets its holder set
	 * before it is returned.
	 */
	private View inflateView(int position, View convertView, ViewGroup parent,
			int resId) {
		EvaluationHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resId, parent, false);
			holder = new EvaluationHolder(this);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.evalution_item_content);
			holder.skuView = (TextView) convertView
					.findViewById(R.id.evalution_item_sku_info);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.evalution_item_nick);
			holder.levelView = (ImageView) convertView
					.findViewById(R.id.evalution_item_tmall_level);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.evalution_item_date);
			holder.rankWidget = (TMCreditRankWidget) convertView
					.findViewById(R.id.evalution_item_rank);
			convertView.setTag(holder);
		} else {
			holder = (EvaluationHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	/**
	 * Every view is written on each bind, including hiding the SKU line when its text is empty, so
	 * nothing from a review bound earlier survives in a recycled row.
	 */
	protected void bindView(int position, EvaluationHolder holder) {
		Rate rate = items.get(position);
		holder.contentView.setText(rate.getRateContent());
		if (!TextUtils.isEmpty(rate.getAuctionSku())) {
			holder.skuView.setVisibility(View.VISIBLE);
			holder.skuView.setText(rate.getAuctionSku());
		} else {
			holder.skuView.setVisibility(View.GONE);
		}
		holder.nickView.setText(rate.getDisplayUserNick());
		holder.dateView.setText(rate.getRateDate());
		holder.rankWidget.setCreditRank(rate.getDisplayRateSum());

		// recycled views may have been hidden by an earlier item
		holder.levelView.setVisibility(View.VISIBLE);
		// Sweet levels 1, 2 and 3 pick the matching badge drawable; any other value, such as 0 or
		// 4, hides the badge.
		switch (rate.getSweetLevel()) {
		case 1:
			holder.levelView.setImageResource(R.drawable.tmall_t1);
			break;
		case 2:
			holder.levelView.setImageResource(R.drawable.tmall_t2);
			break;
		case 3:
			holder.levelView.setImageResource(R.drawable.tmall_t3);
			break;
		default:
			holder.levelView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The first call keeps the passed list itself, and later calls append into that same list, so
	 * the caller's list grows too. No change notification is sent here.
	 */
	public void setItems(ArrayList<Rate> data) {
		if (items == null) {
			this.items = data;
		} else {
			this.items.addAll(data);
		}
	}

	@Override
	public int getCount() {
		// Zero until setItems has supplied a list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.inflateView(
				position,
				convertView,
				parent,
				R.layout.tm_view_evalution_item);
	}

}
