/*
 * Lays out every adapter item as a child of a vertical LinearLayout, with divider views between
 * them, and recycles no rows. Children alternate item and divider, so item i sits at index 2i and
 * the divider after it at 2i+1. setAdapter registers an AdapterDataSetObserver, whose onChanged
 * calls updateView. updateView reuses, appends or hides children to match the adapter count. A
 * click on an item view is mapped back to its position through that child index.
 */
package android.taobao.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用于替换listview效果的普通控件
 */
public class ShowAllListView extends LinearLayout implements
		View.OnClickListener {
	protected ListAdapter mAdapter;
	protected AdapterDataSetObserver mDataSetObserver;
	private Drawable mDividerDrawable;
	private int mDividerHeight = 1;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * background selector
	 */
	private int mSelectorResId = 0;

	public ShowAllListView(Context context) {
		super(context);
		init();
	}

	public ShowAllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Default divider is an opaque light grey; mDividerHeight is in pixels.
		mDividerDrawable = new ColorDrawable(0xffe5e5e5);
	}

	/**
	 * 插入分割线
	 */
	private void insertDivider() {
		// Appends at the end, so callers must insert dividers in child order.
		View divider = new View(getContext());
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				mDividerHeight);
		divider.setBackgroundDrawable(mDividerDrawable);
		addView(divider, lp);
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// Halving the child index gives the item position, e.g. child 4 is item 2; the parent
			// argument is null and the id is the view's id.
			mOnItemClickListener.onItemClick(null, v, indexOfChild(v) / 2, v
					.getId());
		}
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		// Old rows are dropped; none are built here, they appear when updateView runs, as
		// onChanged does.
		this.removeAllViews();

		mAdapter = adapter;

		if (mDataSetObserver == null) {
			mDataSetObserver = new AdapterDataSetObserver(this);
		}
		mAdapter.registerDataSetObserver(mDataSetObserver);
	}

	public void setDivider(Drawable divider) {
		mDividerDrawable = divider;
	}

	public void setDividerHeight(int height) {
		mDividerHeight = height;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public void setSelectorResId(int selectorResId) {
		mSelectorResId = selectorResId;
	}

	/**
	 * 更新当前层级
	 */
	public void updateView() {
		int count = mAdapter.getCount();
		final int childCount = this.getChildCount();

		View v = null;
		int index = 0;
		for (; index < count; ++index) {
			// New views are built only for items past the existing children (item i sits at child
			// 2 * i); each item except the last gets a divider after it.
			if (childCount <= index * 2) {
				v = mAdapter.getView(index, null, this);
				if (mSelectorResId != 0) {
					v.setBackgroundResource(mSelectorResId);
				}
				v.setClickable(true);
				v.setOnClickListener(this);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// Adds the missing divider before an appended item when the old last item had
				// none: three old children (item, divider, item) and item 2 gives 3 == 3.
				if (index * 2 - 1 == childCount) {
					insertDivider();
				}

				// A view that already has layout params keeps them; otherwise it fills the width
				// and wraps its height.
				if (v.getLayoutParams() == null) {
					this.addView(v, lp);
				} else {
					this.addView(v);
				}

				if (index != count - 1) {
					insertDivider();
				}
			} else {
				// 可能要更新
				getChildAt(index * 2).setVisibility(View.VISIBLE);
				// Re-shows the divider before this item in case an earlier update hid it.
				if (index != 0) {
					getChildAt(index * 2 - 1).setVisibility(View.VISIBLE);
				}
				// The existing child is passed as convertView so the adapter can rebind it.
				v = mAdapter.getView(index, getChildAt(index * 2), this);
				if (mSelectorResId != 0) {
					v.setBackgroundResource(mSelectorResId);
				}
				v.setClickable(true);
				v.setOnClickListener(this);
			}
		}

		// Children from the divider after the last item onward are hidden rather than removed.
		for (index = Math.max(count * 2 - 1, 0); index < childCount; ++index) {
			// With count 1 and 5 children, indices 1 to 4 are hidden; with count 0 every child is
			// hidden.
			getChildAt(index).setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the list view it refreshes.
	 */
	public static class AdapterDataSetObserver extends DataSetObserver {
		final ShowAllListView outer;

		public AdapterDataSetObserver(ShowAllListView listView) {
			super();
			outer = listView;
		}

		public void clearSavedState() {
		}

		/**
		 * Each data change rebuilds or rebinds all rows.
		 */
		public void onChanged() {
			outer.updateView();
		}

		public void onInvalidated() {
		}
	}
}
