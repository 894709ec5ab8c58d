/*
 * getCount, getItem and getView go through the row manager once one is registered and fall back to
 * plain ListBaseAdapter behaviour while it is null; registering calls notifyDataSetChanged so the
 * list asks for the new row count.
 */
package android.taobao.datalogic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * ListBaseAdapter that lays its items out in rows of cells for a RichSimulateGridListView: once a
 * RichListRowManager is registered, each list position is one row, a horizontal LinearLayout of
 * the row's items, sized by the manager.
 */
public abstract class ExpandableListAdapter extends ListBaseAdapter {
	protected RichListRowManager rowManager;

	public ExpandableListAdapter(Context context, int resource) {
		super(context, resource);
	}

	public ExpandableListAdapter(Context context, int resource, List<?> list) {
		super(context, resource, list);
	}

	public void registerRowManager(RichListRowManager manager) {
		rowManager = manager;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// The ListView sees the manager's row count for the raw item count.
		return rowManager == null ? count : rowManager.getListRowCount(count);
	}

	@Override
	public Object getItem(int position) {
		return rowManager == null ? super.getItem(position) : super.getItem(rowManager.getRawPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (rowManager == null) {
			return super.getView(position, convertView, parent);
		}
		// Cells made by ListBaseAdapter carry a ViewHolder tag, so only an untagged LinearLayout
		// is taken as a reusable row.
		LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == null ? (LinearLayout) convertView
				: new LinearLayout(context);
		int padding = rowManager.getRealRowPadding();
		row.setPadding(padding, 0, padding, 0);
		int first = rowManager.getRawPosition(position);
		int columns = rowManager.getListItemCountOfRow();
		int count = super.getCount();
		for (int i = 0; i < columns; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			// Columns past the last item keep their old cell but hide it, so a short final row
			// keeps its layout and the cell can be reused.
			if (first + i >= count) {
				if (old != null) {
					old.setVisibility(View.INVISIBLE);
				}
				continue;
			}
			// The existing child goes in as convertView, so ListBaseAdapter rebinds it instead of
			// inflating another.
			View cell = super.getView(first + i, old, row);
			cell.setVisibility(View.VISIBLE);
			if (old == null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowManager.getRealItemWidth(),
						rowManager.getItemHeight());
				// Spacing goes only between cells, never after the last column.
				lp.rightMargin = i < columns - 1 ? rowManager.getColumnSpacing() : 0;
				row.addView(cell, lp);
			}
		}
		return row;
	}
}
