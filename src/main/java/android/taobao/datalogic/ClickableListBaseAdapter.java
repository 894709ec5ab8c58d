package android.taobao.datalogic;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 基于数据中心的可点击adapter .
 * 
 * @see ListBaseAdapter extends from ListBaseAdapter and implement {@link View.OnClickListener}.
 */
public abstract class ClickableListBaseAdapter extends ListBaseAdapter
		implements View.OnClickListener {
	/**
	 * listener for clicks on child views of list items.
	 */
	protected OnListItemChildClickListener mOnListItemChildClickListener;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param resource
	 */
	public ClickableListBaseAdapter(final Context context, final int resource) {
		super(context, resource);
	}

	/**
	 * Constructor.
	 * 
	 * @param cxt
	 * @param resource
	 * @param list
	 * 
	 */
	public ClickableListBaseAdapter(final Context cxt, final int resource,
			final List<?> list) {
		super(cxt, resource, list);
	}

	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(final View v) {
		// With no listener set, child clicks are ignored. The listener receives this adapter
		// together with the clicked view.
		if (mOnListItemChildClickListener != null) {
			mOnListItemChildClickListener.onListItemChildClick(this, v);
		}
	}

	/**
	 * @param listener
	 *            Set listener.
	 */
	public void setOnListItemChlidClickListener(
			final OnListItemChildClickListener listener) {
		// Passing null turns click forwarding off.
		mOnListItemChildClickListener = listener;
	}

}
