/*
 * Maps cursor columns to views through SimpleCursorAdapter's from/to arrays and adds no behaviour
 * of its own.
 */
package com.tmall.wireless.hd.module.search;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class HistoryCursorAdapter extends SimpleCursorAdapter {

	public HistoryCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
