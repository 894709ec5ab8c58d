package android.taobao.listview;

import android.database.DataSetObserver;

public class ShowAllListView$AdapterDataSetObserver extends DataSetObserver {
	final ShowAllListView outer;

	public ShowAllListView$AdapterDataSetObserver(ShowAllListView listView) {
		super();
		outer = listView;
	}

	public void clearSavedState() {
	}

	/**
	 * Each data change sends the host list through updateView.
	 */
	public void onChanged() {
		outer.updateView();
	}

	public void onInvalidated() {
	}
}
