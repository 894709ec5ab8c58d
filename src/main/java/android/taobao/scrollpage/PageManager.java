/*
 * Binds an ordered list of Page classes to a ScrollLayout whose child containers use the same
 * indices. initialPageInfo must be called first: it creates the first two pages, and each finished
 * page change then creates the new current page and the next one if missing. Pages are built by
 * reflection with a bundle from IPageDataProvider. They report back through onPageInflated so
 * their root view lands in the matching container. Activity lifecycle, menu, key and result calls
 * are forwarded to the page at mCurrentIndex, and the layout's touch and page-change callbacks
 * become pause and resume calls.
 */
package android.taobao.scrollpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageManager implements Page.OnPageStateListener, ScrollLayout.onPageStateListener {

    public interface PageChangedListener {
        public void onPageChangedFinish(Class<?> formPage, Class<?> toPage);

        public void onPageChangedStart(Class<?> formPage, Class<?> toPage);
    }

    private PageChangedListener mPageChangedListener;
    /**
     * Page instances keyed by their index in mPagesClass; an index has no entry until its page has
     * been instantiated.
     */
    private Map<Integer, Page> mPages = new HashMap<Integer, Page>();
    /**
     * Records the bundle each instance was created with.
     */
    private HashMap<Page, Bundle> mPageArgs = new HashMap<Page, Bundle>();

    private Activity mActivity;
    private ScrollLayout mScrollLayout;

    private List<Class<?>> mPagesClass;
    /**
     * Index the layout is showing, updated by OnPageChanged; every call routed to "the current
     * page" reads it.
     */
    private int mCurrentIndex;
    private IPageDataProvider mPageDataProvider;

    public PageManager(Activity activity, ScrollLayout scrollLayout, IPageDataProvider pageDataProvider) {
        mCurrentIndex = 0;
        mActivity = activity;
        mScrollLayout = scrollLayout;
        mScrollLayout.setOnPageChangeListener(this);
        mPageDataProvider = pageDataProvider;
        // Replaces the 0 above with the index the layout already holds, such as one set through
        // setDefaultDisplayIndex before this manager was built.
        mCurrentIndex = mScrollLayout.getCurrentPage();
    }

    private void notifyPageChangedFinish(Class<?> from, Class<?> to) {
        if (mPageChangedListener != null) {
            mPageChangedListener.onPageChangedFinish(from, to);
        }
    }

    private void notifyPageChangedStart(Class<?> from, Class<?> to) {
        if (mPageChangedListener != null) {
            mPageChangedListener.onPageChangedStart(from, to);
        }
    }

    @Override
    public void OnPageChanged(int fromPage, int currentPage, int pageCount) {
        if (mPages != null) {
            mCurrentIndex = currentPage;
            Page fromPageObject = mPages.get(fromPage);
            if (fromPageObject != null)
                fromPageObject.onPause();
            Page toPageObject = mPages.get(currentPage);
            if (toPageObject != null)
                toPageObject.onResume();
            notifyPageChangedFinish(mPagesClass.get(fromPage), mPagesClass.get(currentPage));
            // A page created here was absent during the resume call above, so it does not get
            // onResume from this change.
            if (mPages.get(currentPage) == null) {
              int iIndex = currentPage;
              Class<?> pageName = mPagesClass.get(iIndex);
              Bundle pageBundle = mPageDataProvider.getPageBundle(pageName);
              initialPage(pageName, pageBundle);
          }
            // Preloads the page to the right so the next swipe already has content; nothing is
            // preloaded on the last page.
            if (mPagesClass.size() > currentPage+1) {
              int iIndex = currentPage+1;
              Class<?> pageName = mPagesClass.get(iIndex);
              Bundle pageBundle = mPageDataProvider.getPageBundle(pageName);
              initialPage(pageName, pageBundle);
            }
        }
    }

    /**
     * Only a different index starts a move. The listener hears the start now and the finish later
     * through OnPageChanged, once the layout's animation settles.
     */
    public void SwitchPage(int targetPage, Bundle bundle) {
        if (targetPage!=mCurrentIndex){
            notifyPageChangedStart(mPagesClass.get(mCurrentIndex), mPagesClass.get(targetPage));
            mScrollLayout.setDisplayPage(targetPage, true);
        }
    }

    /**
     * Creates the target page if its container is empty, using pageBundle, before scrolling to its
     * index.
     */
    public void SwitchPage(Class<?> pageClass, Bundle pageBundle) {
        int iIndex = initialPage(pageClass, pageBundle);

        SwitchPage(iIndex, pageBundle);
    }

    public Page getCurrentPage() {
        return mPages.get(mCurrentIndex);
    }

    public int getCurrentPageIndex() {
      return mCurrentIndex;
  }
    
    /**
     * Returns the class's index, or -1 with nothing created when the class is not listed. A page
     * is created only while its container has no children, and onPageInflated fills the container,
     * which keeps a shown page from being built twice.
     */
    public int initialPage(Class<?> pageClass, Bundle bundle){
        int targetPageIndex = mPagesClass.indexOf(pageClass);
        if (targetPageIndex != -1) {
          if (((ViewGroup) mScrollLayout.getChildAt(targetPageIndex)).getChildCount() == 0) {
              Page pageInstance = instantiatePage(mActivity, pageClass, bundle);
              mPages.put(targetPageIndex, pageInstance);
              mPageArgs.put(pageInstance, bundle);
          }
        }
        return targetPageIndex;
    }
    
    /**
     * The list is kept by reference, not copied. It expects the layout to already hold one
     * container per class (see ScrollLayout.initPages), because initialPage reads containers by
     * index.
     */
    public void initialPageInfo(List<Class<?>> pagesClass){
        mPagesClass=pagesClass;
        if(mPagesClass!=null){
            if(mPagesClass.size()>0){
                Class<?> pageName = mPagesClass.get(0);
                Bundle pageBundle = mPageDataProvider.getPageBundle(pageName);
                initialPage(pageName, pageBundle);
            }
            if(mPagesClass.size()>1){
                Class<?> pageName = mPagesClass.get(1);
                Bundle pageBundle = mPageDataProvider.getPageBundle(pageName);
                initialPage(pageName, pageBundle);
            }
        }
    }


    /**
     * Needs a public no-argument constructor. Fields and the listener are set before onCreate, so
     * a setContentView call inside onCreate can inflate and report to this manager. Any exception
     * is printed, and the finally block returns whatever instance exists at that point, which is
     * null if construction failed.
     */
    Page instantiatePage(Activity activity, Class<?> pageClass, Bundle bundle) {
        Page pageInstance = null;
        try {
            pageInstance = (Page) pageClass.newInstance();
            pageInstance.mArguments = bundle;
            pageInstance.mActivity = activity;
            pageInstance.setOnPageStateListener(this);
            pageInstance.onCreate(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return pageInstance;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPages != null) {
            Page page = mPages.get(mCurrentIndex);
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Destroys each created page, then empties and drops the maps and the list and detaches from
     * the layout. Clearing mPagesClass also empties the list the caller passed to initialPageInfo.
     * Once this has run, methods that read mPages or mPagesClass throw.
     */
    public void onDestroy() {
        for (int i = 0; i < mPagesClass.size(); i++) {
            Page pageInstance = mPages.get(i);
            if (pageInstance != null)
                pageInstance.onDestroy();
        }
        if (mPages != null) {
            mPages.clear();
            mPages = null;
        }

        if (mPagesClass != null) {
            mPagesClass.clear();
            mPagesClass = null;
        }

        if (mPageArgs != null) {
            mPageArgs.clear();
            mPageArgs = null;
        }
        mActivity = null;
        if (mScrollLayout != null) {
            mScrollLayout.setOnPageChangeListener(null);
        }
        mPageDataProvider = null;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        Page page = mPages.get(mCurrentIndex);
        if (page != null) {
            return page.onMenuOpened(featureId, menu);
        } else {
            return true;
        }
    }

    @Override
    public void onPageInflated(Page page) {
        int index = mPagesClass.indexOf(page.getClass());
        ViewGroup container = (ViewGroup) mScrollLayout.getChildAt(index);
        if (container.getChildCount() == 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(page.getTopView(), params);
        }
    }

    @Override
    public void onPageScrollingFinish() {
        Page page = mPages.get(mCurrentIndex);
        if (page != null)
            page.onResume();
    }

    @Override
    public void onPageScrollingStart() {
        Page page = mPages.get(mCurrentIndex);
        if (page != null)
            page.onPause();
    }

    /**
     * The current page handles the key first. Otherwise Back on any index above 0 moves one page
     * left and consumes the key; for example, Back on index 2 switches to the class at index 1
     * with a null bundle.
     */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if (mPages != null) {
            Page page = mPages.get(mCurrentIndex);
            if (page != null) {
                if (page.onPanelKeyDown(keyCode, event))
                    return true;
                if (mCurrentIndex != 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                    SwitchPage(mPagesClass.get(mCurrentIndex - 1), null);
                    return true;
                }
            }
        }
        return false;
    }

    public void onPause() {
        Page currentPageObject = getCurrentPage();
        if (currentPageObject != null)
            currentPageObject.onPause();
    }

    @Override
    public void onRequestPageFront() {
        if (mScrollLayout != null)
            mScrollLayout.bringToFront();
    }

    public void onResume() {
        Page currentPageObject = getCurrentPage();
        if (currentPageObject != null)
            currentPageObject.onResume();
    }

    /**
     * Unlike onPause and onResume, this reaches every created page, not only the current one.
     */
    public void onStop() {
        for (int i = 0; i < mPagesClass.size(); i++) {
            Page pageInstance = mPages.get(i);
            if (pageInstance != null)
                pageInstance.onStop();
        }
    }

    public void setOnPageChangedListener(PageChangedListener listener) {
        this.mPageChangedListener = listener;
    }
}
