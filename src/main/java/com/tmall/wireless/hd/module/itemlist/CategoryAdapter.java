/*
 * Feeds a horizontal list with category names read from each object's "cat_name" in a JSONArray,
 * and marks one row, selectedIndex, with a checked background. Callers set the array and the
 * selected position, then refresh the list; -1 means no row is marked.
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

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	public JSONArray categories;
	private final String catNameKey = "cat_name";
	public int selectedIndex = -1;

	public CategoryAdapter(Context context) {
		this.context = context;

	}

	public void setCategories(JSONArray categories) {
		this.categories = categories;
	}

	public boolean isSelected(int i) {
		return selectedIndex == i;
	}

	public void setSelected(int i) {
		selectedIndex = i;
	}

	@Override
	public int getCount() {
		// A null or empty array gives 0 rows; otherwise the count is the array length.
		return (categories == null || categories.length() == 0) ? 0 : Integer.valueOf(categories.length());
	}

	@Override
	public Object getItem(int arg0) {
		return null;

	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String temp = "";
		// A new row only gets its text; the checked background is set or cleared in the branch for
		// recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.type_item, null);
			TextView subCat = (TextView) convertView.findViewById(R.id.type);
			try {
				temp = categories.getJSONObject(position).getString(catNameKey);
				subCat.setText(temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			TextView subCat = (TextView) convertView.findViewById(R.id.type);
			try {
				// On a JSONException, e.g. a row without "cat_name", the recycled view keeps
				// whatever text it last showed.
				temp = categories.getJSONObject(position).getString(catNameKey);
				subCat.setText(temp);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Background 0 clears a highlight left over from the row this view showed before.
			if (position == selectedIndex) {
				subCat.setBackgroundResource(R.drawable.tmall_address_box_checked);
			} else {
				subCat.setBackgroundResource(0);
			}
		}
		return convertView;
	}

}
