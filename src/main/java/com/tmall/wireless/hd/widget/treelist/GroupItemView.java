/*
 * Group row for the tree list, built by inflating a layout into this LinearLayout and exposing its
 * name, count and tip text views. TmallTreeListView looks up the same R.id.name and R.id.count ids
 * in group views to copy their text into its floating header.
 */
package com.tmall.wireless.hd.widget.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;

public class GroupItemView extends LinearLayout {

	private TextView nameView;
	private TextView countView;
	private TextView tipView;
	private LinearLayout itemView;
	private LayoutInflater inflater;

	public GroupItemView(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
		// Because the root is non-null, inflate attaches the layout to this view and returns this
		// view. The lookups below therefore search the inflated children.
		itemView = (LinearLayout) inflater.inflate(
				R.layout.tmall_tree_list_group_item, this);

		nameView = (TextView) itemView.findViewById(R.id.name);
		countView = (TextView) itemView.findViewById(R.id.count);
		tipView = (TextView) itemView.findViewById(R.id.tip_msg);
	}

	public TextView getCountTextView() {
		return countView;
	}

	public TextView getNameTextView() {
		return nameView;
	}

	public TextView getTipMsgView() {
		return tipView;
	}
}
