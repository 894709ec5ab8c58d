package android.taobao.page;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A page shown by a PageFlipperManager. The manager fills pageId, pageBackStatus and pageManager
 * when it adds the page, then calls the hooks below as the page is shown, hidden, handed a new
 * bundle or released.
 */
public abstract class TBPage {
    /** The flipper child that holds this page's root view. */
    public int pageId;
    /** 1 while back() may return to this page, 0 once back() has left it. */
    public int pageBackStatus;
    public IPageManager pageManager;

    public abstract String getPageName();

    public abstract ViewGroup getPageRootView();

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onNewBundle(Bundle bundle) {
    }

    public void destroy() {
    }
}
