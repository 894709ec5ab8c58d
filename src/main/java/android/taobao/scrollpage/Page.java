/*
 * Base class for one full-width page that PageManager creates and places into a ScrollLayout
 * container. Subclasses implement onCreate and onNewBundle, and call setContentView to inflate
 * their layout with the page's activity. Once the layout is inflated, the registered
 * OnPageStateListener is told, so the manager can attach the view. The lifecycle, menu and key
 * hooks do nothing by default and are called by the manager.
 */
package android.taobao.scrollpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

public abstract class Page {
    Activity mActivity;
    Bundle mArguments;

    private View mContentLayout;
    private OnPageStateListener mPageLoadListener;
    private boolean isActive;

    boolean initilized = false;

    public interface OnPageStateListener {
        public void onPageInflated(Page page);

        public void onRequestPageFront();
    }

    /**
     * Works only after setContentView has inflated a layout; before that mContentLayout is null
     * and the lookup throws.
     */
    public View findViewById(int id) {
        return mContentLayout.findViewById(id);
    }

    /**
     * 返回当前页面所属的Activity
     *
     * @return
     */
    public Activity getActivity() {
        return this.mActivity;
    }

    public Bundle getBundle() {
        return mArguments;
    }

    public View getTopView() {
        return mContentLayout;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 可覆盖此方法，记得要首先要调用super.onDestroy()
     */
    public void onDestroy() {
        // Dropping the listener here means later setContentView and requestPagetoFront calls no
        // longer reach the manager.
        mActivity = null;
        mPageLoadListener = null;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return true;
    }

    public abstract void onNewBundle(Bundle arguments);

    protected boolean onPanelKeyDown(int featureId, KeyEvent event) {
        return false;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void requestPagetoFront() {
        if (mPageLoadListener != null)
            mPageLoadListener.onRequestPageFront();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setContentView(int resId) {
        // A resId of -1 is skipped and keeps any earlier view. The listener is told only after
        // inflation so it can read getTopView. Inflating with a null root drops the layout's own
        // root params, and the manager supplies MATCH_PARENT instead.
        if (resId != -1) {
            mContentLayout = LayoutInflater.from(mActivity).inflate(resId, null);
            if (mPageLoadListener != null)
                mPageLoadListener.onPageInflated(this);
        }
    }

    void setOnPageStateListener(OnPageStateListener listener) {
        mPageLoadListener = listener;
    }
}
