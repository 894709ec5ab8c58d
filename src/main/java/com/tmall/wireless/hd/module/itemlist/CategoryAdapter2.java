/*
 * Shows a JSON array of category objects in a list, one row per object, with the object's
 * "cat_name" as the row text. The row whose position equals selectedIndex is highlighted. Callers
 * replace the array with setCategories and move the highlight with setSelectedIndex, but the
 * adapter does not notify its list of either change.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tmall.wireless.hd.R;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryAdapter2 extends BaseAdapter {

	public JSONArray categories;

	private Context context;

	private final String catNameKey = "cat_name";

	/**
	 * -1 matches no position, so no row is highlighted until an index is set.
	 */
	public int selectedIndex = -1;

	public CategoryAdapter2(Context context) {
		this.context = context;
	}

	public void setCategories(JSONArray categories) {
		this.categories = categories;
	}


	public boolean isSelected(int index) {
		return selectedIndex == index;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {
		// A null array and an empty one both give zero rows, so getView is not asked for rows
		// before categories are set.
		if (categories == null || categories.length() == 0) {
			return 0;
		}
		return Integer.valueOf(categories.length());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Both branches read the row text from categories by position, and a JSONException only
		// logs and leaves the previous text. Only a recycled view has its background set here: the
		// selected position gets the checked box and any other gets 0, which clears a highlight
		// left from the row's earlier position.
		if (view == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.type_item, null);
			TextView tView = (TextView) view.findViewById(R.id.type);
			try {
				tView.setText(categories.getJSONObject(position).getString(catNameKey));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			TextView tView = (TextView) view.findViewById(R.id.type);
			try {
				tView.setText(categories.getJSONObject(position).getString(catNameKey));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (position == selectedIndex) {
				tView.setBackgroundResource(R.drawable.tmall_address_box_checked);
			} else {
				tView.setBackgroundResource(0);
			}

		}
		return view;
	}
}
