/*
 * Backs the search box drop-down, showing the first value of each suggestion pair as text. It
 * shares items, originalItems and lock with SuggestFilter, which replaces items with suggestions
 * fetched through its own provider. getView and getDropDownView both go through
 * createViewFromResource.
 */
package com.tmall.wireless.hd.module.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.StringPair;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter<T> extends BaseAdapter implements Filterable {

	/**
	 * The list currently shown. SuggestFilter.publishResults replaces it wholesale rather than
	 * editing it in place.
	 */
	List<StringPair> items;

	/**
	 * Created with a null callback. SuggestFilter uses it only for synchronous searchSuggestions
	 * calls.
	 */
	SearchHistoryProvider provider;

	private Context context;
	private LayoutInflater inflater;

	private int dropDownResId;
	private int itemResId;
	/**
	 * Zero means the inflated row is itself the TextView; otherwise the row must contain a
	 * TextView with this id.
	 */
	private int textFieldId = 0;
	private boolean dataChanged = true;
	/**
	 * Null until the first filtering copies items into it. An empty prefix then restores this
	 * snapshot.
	 */
	ArrayList<StringPair> originalItems;
	/**
	 * Guards the list copies that SuggestFilter takes on its worker thread.
	 */
	final Object lock = new Object();
	private SuggestFilter filter;

	public SuggestAdapter(Context context, int itemResId, int textFieldId) {
		init(context, itemResId, textFieldId, new ArrayList<StringPair>());
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {

		View view;
		TextView text;

		// Recycles convertView when given, and inflates without attaching to the parent otherwise.
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			if (textFieldId == 0) {
				// If no custom field is assigned, assume the whole resource is
				// a TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textFieldId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
		}

		// getItem gives the pair's first value, so a null first value throws here.
		text.setText(getItem(position).toString());

		return view;
	}

	private void init(Context context, int resource, int textFieldId, List<StringPair> objects) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both ids take the same layout, so the normal and drop-down views look the same.
		itemResId = dropDownResId = resource;
		items = objects;
		this.textFieldId = textFieldId;
		provider = new SearchHistoryProvider(this.context, null);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, itemResId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SuggestFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns the pair's first element, not the pair. SuggestItemClickListener relies on this
		// when it calls String.valueOf on the item.
		return items.get(position).getFirst();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResId);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		dataChanged = true;
	}

}
