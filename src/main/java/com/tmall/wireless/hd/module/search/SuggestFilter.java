/*
 * Supplies the adapter's drop-down filtering. performFiltering runs on the Filter's worker thread:
 * an empty prefix restores the adapter's original snapshot, and anything else fetches suggestions
 * over the network. publishResults runs on the UI thread and swaps adapter.items for the new list.
 */
package com.tmall.wireless.hd.module.search;

import android.widget.Filter;

import com.tmall.wireless.common.datatype.StringPair;

import java.util.ArrayList;
import java.util.List;

class SuggestFilter extends Filter {

	final SuggestAdapter adapter;

	ArrayList<StringPair> lastResults = new ArrayList<StringPair>();


	SuggestFilter(SuggestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		// On the first run this snapshots whatever items holds then; the adapter starts with an
		// empty list.
		if (adapter.originalItems == null) {
			synchronized (adapter.lock) {
				adapter.originalItems = new ArrayList<StringPair>(adapter.items);
			}
		}

		if (prefix == null || prefix.length() == 0) {
			ArrayList<StringPair> list;
			synchronized (adapter.lock) {
				list = new ArrayList<StringPair>(adapter.originalItems);
			}
			results.values = list;
			results.count = list.size();
		} else {
			// Blocking network call; results are used as returned, with no local prefix matching.
			lastResults = adapter.provider.searchSuggestions(prefix.toString());
			results.values = lastResults;
			results.count = lastResults.size();
		}

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List<StringPair>) results.values;
		// An empty result invalidates the list rather than reporting a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
