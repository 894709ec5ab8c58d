/*
 * A list view that passes child-view clicks from a ClickableListBaseAdapter on to an
 * OnItemChildClickListener. It registers itself with the adapter in setAdapter and unregisters on
 * detach, so clicks reach the listener only while the view is attached.
 */
package android.taobao.listview;

import android.content.Context;
import android.taobao.datalogic.ClickableListBaseAdapter;
import android.taobao.datalogic.OnListItemChildClickListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class ClickableListRichView extends ListRichView implements OnListItemChildClickListener {
	
	/**
	 * Optional, and clicks are ignored while it is null.
	 */
	protected OnItemChildClickListener mOnItemChildClickListener;
	

	public ClickableListRichView(Context context) {
		super(context);
	}
	
	public ClickableListRichView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ClickableListRichView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onListItemChildClick(ClickableListBaseAdapter adapter, View view) {
		if(mOnItemChildClickListener != null)
			mOnItemChildClickListener.OnItemChildClick(this, view);
	}

	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Other adapter types are accepted but give no child-click events.
		if((adapter != null) && (adapter instanceof ClickableListBaseAdapter))
			((ClickableListBaseAdapter)adapter).setOnListItemChlidClickListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ListAdapter adapter = getAdapter();
		// Unhooking stops the adapter from calling back into a view that is no longer attached.
		if((adapter != null) && (adapter instanceof ClickableListBaseAdapter))
			((ClickableListBaseAdapter)adapter).setOnListItemChlidClickListener(null);
	}
	
	public void setOnItemChlidClickListener(
			OnItemChildClickListener onItemClickListener) {
		// Replaces any earlier listener, and null disables forwarding.
		mOnItemChildClickListener = onItemClickListener;
		
	}

}
