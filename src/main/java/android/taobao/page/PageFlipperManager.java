/*
 * Manages a stack of pages, shown as children of a view flipper that is added to the given
 * container. pageList holds the pages in stack order, with the most recently shown page last;
 * prePageIndex and currentPageIndex point into it. A switch or back sets slide animations on the
 * flipper, turns off its touch dispatch and sets bFlipping. When the in-animation ends, a message
 * on the main looper runs flipperEnd, which tells the listener, hides the old page and shows the
 * new one, then turns touch back on. While bFlipping is set, further switches and back calls are
 * ignored.
 */
package android.taobao.page;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PageFlipperManager implements Handler.Callback, IPageManager,Animation.AnimationListener {
    
    private static final String       TAG                = "PageFlipperManager";
    /**
     * Only this what code is handled; it is sent when an in-animation ends.
     */
    private static final int          ANIMATION_END      = 1 ;
    
    private TBViewFlipper flipper;
    private ViewGroup.LayoutParams    framelp;
    /**
     * -1 means no page; both values are positions in pageList, not flipper child ids.
     */
    private int                       prePageIndex       = -1;
    private int                       currentPageIndex   = -1;
    private boolean                   bFlipping          = false;									// 标志放置快速切换同时出现
    private boolean                   bPaused            = false;
    private IPageChangeListener       listener;
    private IPageFactory              factory;
    private Application              context;
    
    private ArrayList<TBPage>         pageList;
    private HashMap<String, Object>   pageContext;
    
    /**
     * The left_ pair is used for FORWARD: left_in slides from x=screenWidth to 0 and left_out
     * slides to -screenWidth. The right_ pair is used for BACKWARD and back().
     */
    private TranslateAnimation        left_in;
    private TranslateAnimation        left_out;
    private TranslateAnimation        right_in;
    private TranslateAnimation        right_out;
    private int                       velocity           = 300;                   //左右切换动画时长
    private int                       screenWidth;
    
    private SafeHandler 			handler=null;

    public PageFlipperManager(Application context, ViewGroup vg, IPageFactory factory, IPageChangeListener listener) {
        this.context = context;
        this.factory = factory;
        this.listener = listener;

        flipper = new TBViewFlipper(context);
        framelp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        pageList = new ArrayList<TBPage>();
        pageContext = new HashMap<String, Object>();
        
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // 创建动画
        left_in = new TranslateAnimation(screenWidth, 0, 0, 0);
        left_in.setDuration(velocity);
        left_out = new TranslateAnimation(0, -1 * screenWidth, 0, 0);
        left_out.setDuration(velocity);
        right_in = new TranslateAnimation(-1 * screenWidth, 0, 0, 0);
        right_in.setDuration(velocity);
        right_out = new TranslateAnimation(0, screenWidth, 0, 0);
        right_out.setDuration(velocity);

        // Only the in-animations report their end, so flipperEnd runs once per flip.
        left_in.setAnimationListener(this);
        right_in.setAnimationListener(this);

        vg.addView(flipper, framelp);

        handler = new SafeHandler(context.getMainLooper(), this);
     }
    
    /**
     * 添加page，获得viewFlipper对应的子id
     * @param page
     * @return
     */
    private int addPage(TBPage page) {
        // pageId is the list index at the moment of adding, which is also the flipper child index
        // because the view is added at the same time. showOldPage later reorders pageList but
        // never changes pageId, which is why index2viewid maps through pageId.
        int result = -1;
        ViewGroup vg = null;

        if (page != null) {
            vg = page.getPageRootView();
            // A page without a root view is not added and -1 is returned, so switchPage shows
            // nothing.
            if (vg == null) {
                TaoLog.Logd(TAG, "addPage pageRootView null");
            } else {
                pageList.add(page);
                page.pageId = pageList.size() - 1;
                page.pageBackStatus = 1;
                page.pageManager = this;
                flipper.addView(vg, framelp);
                result = pageList.size() - 1;
            }
        }

        return result;

    }

    /**
     * 切换页面动画结束flipperEnd
     */
    private void flipperEnd() {
        // Both indices must lie inside pageList; otherwise nothing here runs.
        if ((prePageIndex < 0) || (prePageIndex >= pageList.size()) || (currentPageIndex < 0)
                || (currentPageIndex >= pageList.size())) {
            // do none
        } else {
            TBPage tPage = pageList.get(prePageIndex);
            TBPage cPage = pageList.get(currentPageIndex);
            if ((tPage == null) || (cPage == null)) {
                // do none
            } else {
                if (listener != null) {
                    listener.onPageChange(tPage.getPageName(), cPage.getPageName());
                }
                TaoLog.Logd(TAG, "page set invisible :" + tPage.getPageName());
                tPage.onInvisible();
                // While paused, the new page stays invisible; resume makes it visible later.
                if (!bPaused) {
                    TaoLog.Logd(TAG, "page set visible :" + cPage.getPageName());
                    cPage.onVisible();
                }
            }
            flipper.setDispathEnable(true);
            bFlipping = false;
        }
    }
    
    /**
     * 把索引转化为对应的子页面的id
     * @param ins
     * @return
     */
    private int index2viewid(int ins) {
        // An out-of-range index maps to 0, the first child.
        if ((ins >= 0) && (ins <= (pageList.size() - 1))) {
            return ((TBPage)pageList.get(ins)).pageId;
        } else {
            return 0;
        }
    }
    
    /**
     * 切换到最新加入的页面
     * @param direct
     */
    private void showLastNewPage(IPageManager.PAGE_DIRECT direct) {

        TBPage newPage;
        int lastIndex = pageList.size() - 1;

        // Does nothing when the list is empty, when the newest page is already current, or during
        // a flip.
        if ((lastIndex == -1) || (lastIndex == currentPageIndex) || (bFlipping == true)) {
            TaoLog.Logd(TAG, "showPage - do none");
        } else {
            // The very first page has nothing to slide out, so it is shown directly and no flip is
            // started; flipperEnd will not run for it.
            if (currentPageIndex != -1) {
                if (direct == IPageManager.PAGE_DIRECT.FORWARD) {
                    flipper.setInAnimation(left_in);
                    flipper.setOutAnimation(left_out);
                } else {
                    flipper.setInAnimation(right_in);
                    flipper.setOutAnimation(right_out);
                }
                flipper.setDispathEnable(false);
                flipper.setDisplayedChild(index2viewid(lastIndex));
                bFlipping = true;
            } else {
                newPage = pageList.get(lastIndex);
                if (newPage != null) {
                    newPage.onVisible();
                }
            }
            prePageIndex = currentPageIndex;
            currentPageIndex = lastIndex;
        }

    }
    
    /**
     * 切换到已存在的一个老页面
     * @param pageName
     * @param direct
     */
    private void showOldPage(String pageName, IPageManager.PAGE_DIRECT direct) {

        int oldIndex = -1;

        // Takes the first page whose name matches.
        for (int i = 0; i < pageList.size(); i++) {
            if (((TBPage)pageList.get(i)).getPageName().equals(pageName)) {
                oldIndex = i;
                break;
            }
        }

        if ((oldIndex == -1) || (oldIndex == currentPageIndex) || (bFlipping == true)) {
            TaoLog.Logd(TAG, "showOldPage - do none");
        } else {
            if (direct == IPageManager.PAGE_DIRECT.FORWARD) {
                flipper.setInAnimation(left_in);
                flipper.setOutAnimation(left_out);
            } else {
                flipper.setInAnimation(right_in);
                flipper.setOutAnimation(right_out);
            }
            flipper.setDispathEnable(false);
            flipper.setDisplayedChild(index2viewid(oldIndex));

            bFlipping = true;

            // The shown page moves to the end of the list, making it the top of the stack, and
            // becomes back-able again.
            TBPage oldPage = pageList.get(oldIndex);
            oldPage.pageBackStatus = 1;
            pageList.remove(oldIndex);
            pageList.add(oldPage);
            // If the page came from below current, removing it shifts the old current down by one.
            // For example, [A,B,C] with current 2 and a switch to A gives [B,C,A], so C is at 1,
            // prePageIndex=1 and currentPageIndex=2.
            if (oldIndex > currentPageIndex) {
                prePageIndex = currentPageIndex;
                currentPageIndex = pageList.size() - 1;
            } else {
                prePageIndex = currentPageIndex - 1;
                currentPageIndex = pageList.size() - 1;
            }
        }

    }
    
    @Override
    public boolean back() {
        boolean result = false;
        int backCount = 0;
        int backIndex = 0;
        //-1:当前页面索引无效
        if ((currentPageIndex == -1) || (bFlipping == true) || (currentPageIndex > (pageList.size() - 1))) {
            TaoLog.Logd(TAG, "back - do none");
        } else {
            // Counts back-able pages from the current one down to the bottom; at least two are
            // needed, the current page plus an earlier one.
            for (int i = currentPageIndex; i >= 0; i--) {
                TBPage page = (TBPage)pageList.get(i);
                if (page.pageBackStatus == 1) {
                    ++backCount;
                }
            }
            // 找到当前显示页面前一个可回退页面
            if (backCount > 1) {
                // Example: [A(1),B(0),C(1)] with current 2 gives backCount 2, skips B, and goes
                // back to A at index 0.
                for (int i = currentPageIndex - 1; i >= 0; i--) {
                    TBPage page = (TBPage)pageList.get(i);
                    if (page.pageBackStatus == 1) {
                        backIndex = i;
                        break;
                    }
                }

                flipper.setDispathEnable(false);
                flipper.setInAnimation(right_in);
                flipper.setOutAnimation(right_out);
                flipper.setDisplayedChild(index2viewid(backIndex));

                bFlipping = true;

                TBPage curPage = pageList.get(currentPageIndex);
                // The page being left is marked 0, so later back calls skip it until showOldPage
                // makes it back-able again.
                curPage.pageBackStatus = 0;

                prePageIndex = currentPageIndex;
                currentPageIndex = backIndex;
                result = true;
            } else {
                TaoLog.Logd(TAG, "back - only one can back page, do none");
            }
        }
        return result;
    }
    
    @Override
    public boolean contains(String pageName) {
        boolean found = false;
        for (int i = 0; i < pageList.size(); i++) {
            if (((TBPage)pageList.get(i)).getPageName().equals(pageName)) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    @Override
    public int count() {
        return pageList.size();
    }
    
    @Override
    public void destroy() {
    	// Drops a pending animation-end message, so flipperEnd does not run against the cleared
    	// state.
    	handler.removeMessages(ANIMATION_END);

        // destry所有缓存的page
        for (int i = 0; i < pageList.size(); i++) {
            TBPage page = (TBPage)pageList.get(i);
            page.destroy();
            page.pageManager = null;
        }

        pageList.clear();
        pageContext.clear();
        this.context = null;
        factory = null;

        listener = null;

        // Detaches this manager from the shared animations.
        left_in.setAnimationListener(null);
        right_in.setAnimationListener(null);
    }
    
    @Override
    public TBPage get(String pageName) {
        TBPage result = null;
        TBPage page;

        Iterator<TBPage> iter = pageList.iterator();
        while (iter.hasNext()) {
            page = (TBPage)iter.next();
            if (page.getPageName().equals(pageName)) {
                result = page;
                break;
            }
        }
        return result;
    }
    
    @Override
    public TBPage current() {
        // Returns null when no page is current or the index no longer fits the list.
        if ((currentPageIndex <= (pageList.size() - 1)) && (currentPageIndex >= 0)) {
            return pageList.get(currentPageIndex);
        } else {
            return null;
        }
    }
    
    @Override
    public Object getPublicContext(String key) {
        return pageContext.get(key);
    }

	@Override
	public boolean handleMessage(Message msg) {
		boolean result=true;
		switch (msg.what) {
		case ANIMATION_END:
			flipperEnd();
			break;
		default:
			// Unknown codes are reported as unhandled.
			result = false;
			break;
		}
		return result;
	}

   
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // flipperEnd runs from a later message on the main looper, not inside this callback.
        if ((animation == left_in) || (animation == right_in)) {
        	handler.sendEmptyMessage(ANIMATION_END);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
    
    @Override
    public void pause() {
        bPaused = true;
        // Skipped during a flip; flipperEnd then leaves the new page invisible until resume.
        if ((currentPageIndex == -1) || (bFlipping == true) || (currentPageIndex > (pageList.size() - 1))) {
            TaoLog.Logd(TAG, "setVisible - do none");
        } else {
            // Only the current page is hidden; other pages are left alone.
            TBPage cPage = pageList.get(currentPageIndex);
            cPage.onInvisible();
        }
    }
    
    @Override
    public void resume() {
        bPaused = false;
        // During a flip nothing is shown here; flipperEnd shows the new page because bPaused is
        // already false.
        if ((currentPageIndex == -1) || (bFlipping == true) || (currentPageIndex > (pageList.size() - 1))) {
            TaoLog.Logd(TAG, "setVisible - do none");
        } else {
            TBPage cPage = pageList.get(currentPageIndex);
            TaoLog.Logd(TAG, "page set visible resume:" + cPage.getPageName());
            cPage.onVisible();
        }
    }
    
    @Override
    public void setPublicContext(String key, Object obj) {
        pageContext.put(key, obj);
    }
    
    @Override
    public void switchPage(String pageName, PAGE_DIRECT direct, Bundle bundle) {
        int pos = -1;
        // Pages are found by name, taking the first match.
        for (int i = 0; i < pageList.size(); i++) {
            if (((TBPage)pageList.get(i)).getPageName().equals(pageName)) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            TaoLog.Logd(TAG, "showPage - page not exist call create:" + pageName);
            // If the factory returns null or a page with no root view, addPage fails and nothing
            // is shown.
            TBPage newPage = factory.createPage(context, pageName, bundle);
            if (addPage(newPage) >= 0) {
                showLastNewPage(direct);
            }
        } else if (currentPageIndex == pos) {
            // Reselecting the current page runs no animation; it gets the new bundle, if any, and
            // onVisible is called again.
            TBPage curPage = pageList.get(pos);
            if (bundle != null) {
                TaoLog.Logd(TAG, "showPage - call current page onNewBundle " + pageName);
                curPage.onNewBundle(bundle);
            }
            TaoLog.Logd(TAG, "page set visible:" + pageName);
            curPage.onVisible();
        } else {
            // The bundle is delivered before showOldPage, which may still do nothing during a
            // flip; the page then holds the new bundle without being shown.
            TBPage pPage = this.get(pageName);
            if (bundle != null) {
                TaoLog.Logd(TAG, "showPage - call page onNewBundle " + pageName);
                pPage.onNewBundle(bundle);
            }
            showOldPage(pageName, direct);
        }

    }

}
