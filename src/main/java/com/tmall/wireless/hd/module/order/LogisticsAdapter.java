/*
 * Feeds shipment records to a list view, one row per record. Each row is a fresh container that
 * gets one child row per transit step, followed by a closing row with carrier name and waybill
 * number. createViewHolder binds the four widgets of a child row, and getView fills them.
 */
package com.tmall.wireless.hd.module.order;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.order.LogisticsInfo;
import com.tmall.wireless.common.datatype.order.LogisticsTransit;
import com.tmall.wireless.hd.R;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The adapter's own list, so adding to or removing from the caller's list later has no effect
	 * here.
	 */
	private ArrayList<LogisticsInfo> logisticsList;

	private LayoutInflater inflater;

	public LogisticsAdapter(Context cont, ArrayList<LogisticsInfo> logistics) {
		this.context = cont;
		logisticsList = new ArrayList<LogisticsInfo>();
		// A null list gives an empty adapter and null entries are skipped, so the null check in
		// getView never fails for stored records.
		if (logistics != null) {
			for (LogisticsInfo info : logistics) {
				if (info != null) {
					logisticsList.add(info);
				}
			}
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The view must come from the logistics detail layout, or the holder's fields end up null.
	 */
	private LogisticsViewHolder createViewHolder(View v) {
		LogisticsViewHolder holder = new LogisticsViewHolder(this);
		holder.icon = (ImageView) v
				.findViewById(R.id.iv_logistic_detail_item_icon);
		holder.title = (TextView) v
				.findViewById(R.id.tv_logistic_detail_item_title);
		holder.date = (TextView) v
				.findViewById(R.id.tv_logistic_detail_item_date);
		holder.divider = (ImageView) v.findViewById(R.id.iv_logistic_divider);
		return holder;
	}

	@Override
	public int getCount() {
		return logisticsList.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LogisticsViewHolder vh = null;
		LogisticsInfo info = logisticsList.get(position);

		if (info != null) {
			Resources r = context.getResources();
			String company_title = r
					.getString(R.string.tm_str_logistics_company);
			String wavbill_id_title = r
					.getString(R.string.tm_str_logistics_waybill_id);

			// convertView is never reused: every call inflates a new container and builds all its
			// child rows again.
			view = inflater.inflate(R.layout.tm_view_logistics_order_detail,
					null);

			LinearLayout order = (LinearLayout) view
					.findViewById(R.id.logistic_order);
			View itemView;
			// With no transit list or an empty one, only the carrier row is added. With three
			// entries the rows show index 2 with the waiting icon, then 1 and 0 with the done
			// icon.
			if (info.getTransitList() != null && info.getTransitList().size() > 0) {
				// rows in reverse list order; the first row added gets the waiting icon
				for (int i = info.getTransitList().size() - 1; i >= 0; --i) {
					LogisticsTransit item = (LogisticsTransit) info
							.getTransitList().get(i);

					itemView = inflater.inflate(R.layout.tm_view_logistics_detail,
							null);
					vh = createViewHolder(itemView);

					vh.icon.setVisibility(View.VISIBLE);
					// The done icon is set first and replaced only for the last entry, so each row
					// ends with one of the two icons.
					vh.icon.setImageResource(R.drawable.tmall_icon_complete2);
					if (i == info.getTransitList().size() - 1) {
						vh.icon.setImageResource(R.drawable.tmall_icon_wait2);
					}
					vh.title.setText(item.getMessage());

					// An empty or null time hides the date view instead of showing blank text.
					if (TextUtils.isEmpty(item.getTime())) {
						vh.date.setVisibility(View.GONE);
					} else {
						vh.date.setVisibility(View.VISIBLE);
						vh.date.setText(item.getTime());
					}

					int color = context.getResources().getColor(
							R.color.lightgrey);
					vh.date.setTextColor(color);

					vh.divider.setVisibility(View.VISIBLE);

					order.addView(itemView);
				}
			}

			// last row: carrier name and waybill number
			itemView = inflater.inflate(R.layout.tm_view_logistics_detail, null);
			vh = createViewHolder(itemView);

			// INVISIBLE keeps the icon's space, so the carrier text lines up with the transit text
			// above; the divider is turned off so the block ends without one.
			vh.icon.setVisibility(View.INVISIBLE);
			vh.title.setText(company_title + info.getPartnerName());
			vh.date.setText(wavbill_id_title + info.getMailNo());
			int color = context.getResources().getColor(
					R.color.text_color_user_name);
			vh.date.setTextColor(color);

			vh.divider.setVisibility(View.GONE);

			order.addView(itemView);
		}
		return view;
	}
}
