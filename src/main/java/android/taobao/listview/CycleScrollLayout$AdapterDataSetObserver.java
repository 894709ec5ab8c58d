/*
 * Relays adapter changes to the owning CycleScrollLayout: onChanged calls its update to rebind
 * pages; the other callbacks do nothing.
 */
package android.taobao.listview;

import android.database.DataSetObserver;

public class CycleScrollLayout$AdapterDataSetObserver extends DataSetObserver {
	final CycleScrollLayout layout;

	public CycleScrollLayout$AdapterDataSetObserver(CycleScrollLayout layout) {
		super();
		this.layout = layout;
	}

	public void clearSavedState() {
	}

	public void onChanged() {
		layout.update();
	}

	public void onInvalidated() {
	}
}
