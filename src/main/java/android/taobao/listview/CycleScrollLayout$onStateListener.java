/*
 * Callbacks for page flings and drags, fired by CycleScrollLayout's hooks with the start page,
 * target page or current page, and the page count.
 */
package android.taobao.listview;

public abstract interface CycleScrollLayout$onStateListener {
	abstract void OnFlingFinish(int state, int index, int itemIndex);

	abstract void onFlingStart(int state, int index, int itemIndex);

	abstract void onScrollFinsh(int index, int itemIndex);

	abstract void onScrollStart(int index, int itemIndex);
}
