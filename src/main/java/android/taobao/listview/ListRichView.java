/*
 * A ListView that shows paged data from a ListDataLogic. bindDataLogic installs the logic's
 * adapter and routes its state events back through ListRichViewOnStateListener to the on* methods,
 * which update a footer tip text and notify up to two caller listeners. Scroll callbacks feed an
 * optional auto load of next or previous pages, a page-index tip drawn over the list while
 * scrolling, and an optional pull-down refresh controller that also receives touch events and
 * scroller offsets. Touches and scroll states pause the data logic's image downloads until the
 * list is idle and released.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.StateListener;
import android.taobao.util.Reflect;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 使用ListDataLogic数据逻辑的支持下拉自动加载的列表视图
 */
public class ListRichView extends ListView
        implements AbsListView.OnScrollListener {
    
    /**
     * Callback handed to the down-refresh controller by setonRefreshListener.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }
    
    private ListDataLogic dataLogic;
    private StateListener listener;
    /**
     * Second listener kind, set by the other bindDataLogic overload; each relay passes this view
     * along with the event.
     */
    private ListRichViewStateListener mListRichViewStateListener;
    /**
     * Once set, data-state events no longer change the footer tip text; no method here clears it
     * again.
     */
    private boolean mDisableDefaultTip;
    /**
     * Texts shown in the footer tip for the states reported by the data logic; the
     * setDefaultTip*Text setters replace them.
     */
    private String tipDataNotFound = "未找到相关数据", tipLoading = "正在加载，请稍候...", tipLoadMore = "加载更多", tipLoadFinish = "加载完成";
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Last visible position seen in onScroll. It starts at -1, so the first callback always
     * updates the page tip.
     */
    private int lastVisibleItemIndex = -1;
    /**
     * Set by onCreateTipView and cleared by setDefaultTip(null); every tip setter returns early
     * while it is false.
     */
    private boolean defaultTipCreated;
    
    public ListRichView(Context context) {
        super(context);
        // These flags are set before init because init calls onCreateTipView, which sets
        // defaultTipCreated to true; assigning them after init would undo that.
        defaultTipCreated = false;
        isScrollToEdge = false;
        enablePageIndexTip = true;
        isDefaultTipOpen = true;
        isAutoLoad = false;
        isImageDlPaused = false;
        init();
    }
    
    public ListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTipCreated = false;
        isScrollToEdge = false;
        enablePageIndexTip = true;
        isDefaultTipOpen = true;
        isAutoLoad = false;
        isImageDlPaused = false;
        init();
    }
    
    public ListRichView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTipCreated = false;
        isScrollToEdge = false;
        enablePageIndexTip = true;
        isDefaultTipOpen = true;
        isAutoLoad = false;
        isImageDlPaused = false;
        init();
    }
    
    private void init() {
        super.setOnScrollListener(this);
        setFooterDividersEnabled(false);
        // Created and added as a footer right away, ahead of the adapter that bindDataLogic sets
        // later.
        tip = onCreateTipView();
        if (tip != null) {
            addFooterView(tip);
        }
        // The page tip's view is measured, laid out and drawn by this list's onMeasure, onLayout
        // and dispatchDraw.
        pageTip = new PageTip(getContext(), this);
    }
    
    /**
     * Hook for subclasses to map a visible position before it feeds the page tip; here it returns
     * the input unchanged.
     */
    protected int getFirstVisiblePosition(int firstVisibleItemPosition) {
        return firstVisibleItemPosition;
    }
    
    protected int getLastVisiblePosition(int lastVisibleItemPosition) {
        return lastVisibleItemPosition;
    }
    
    private boolean isScrollToEdge(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return false;
    }
    
    /**
     * True while the list is idle or isScrollToEdge is set. dispatchDraw draws the page tip only
     * when this is false, so the tip shows during scrolling.
     */
    private boolean neesShowPageTipTemporary() {
        return mScrollState == OnScrollListener.SCROLL_STATE_IDLE || isScrollToEdge;
    }
    
    /**
     * Stores the StateListener and leaves mListRichViewStateListener as it was. Both overloads
     * route the data logic's events through ListRichViewOnStateListener and install its adapter.
     */
    public void bindDataLogic(ListDataLogic datalogic, StateListener listener) {
        this.listener = listener;
        this.dataLogic = datalogic;
        datalogic.setStateListener(new ListRichViewOnStateListener(this));
        setAdapter(datalogic.getAdapter());
    }
    
    public void bindDataLogic(ListDataLogic datalogic, ListRichViewStateListener listener) {
        this.mListRichViewStateListener = listener;
        this.dataLogic = datalogic;
        datalogic.setStateListener(new ListRichViewOnStateListener(this));
        setAdapter(datalogic.getAdapter());
    }
    
    @Override
    public void computeScroll() {
        // mScroller exists only after enableDownRefresh. While the scroller still runs, its
        // current Y is reported and postInvalidate schedules another frame. After it ends, false
        // is reported on each call.
        if (mScroller != null) {
            boolean flag = mScroller.computeScrollOffset();
            if (flag) {
                if (mDownRefreshControler != null)
                    mDownRefreshControler.onScrollerStateChanged(mScroller.getCurrY(), flag);
                postInvalidate();
            } else {
                if (mDownRefreshControler != null) {
                    mDownRefreshControler.onScrollerStateChanged(mScroller.getCurrY(), false);
                }
            }
        }
        super.computeScroll();
    }
    
    /**
     * 取消默认提示
     */
    public void disableDefaultTip() {
        mDisableDefaultTip = true;
    }
    
    /**
     * 在画面上绘画分页提示特效
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the page tip sits on top of them.
        if (enablePageIndexTip && !neesShowPageTipTemporary()) {
            drawChild(canvas, pageTip.getView(), getDrawingTime());
        }
    }
    
    public void enableAutoLoad(boolean b) {
        Log.d("debug", "enableAutoLoad is setted.");
        isAutoLoad = b;
    }
    
    public void enableDefaultTip(boolean b) {
        // Does nothing if no tip view was ever created or the tip is already in the requested
        // state.
        if (!defaultTipCreated || isDefaultTipOpen == b)
            return;
        if (b) {
            tip = onCreateTipView();
            addFooterView(tip);
        } else {
            if (tip != null)
                try {
                    // Removal errors are ignored; the tip reference is dropped either way.
                    removeFooterView(tip);
                } catch (Exception e) {
                }
            tip = null;
        }
        isDefaultTipOpen = b;
    }
    
    public void enableDownRefresh(boolean enable, Drawable rotateImage, ProgressBar loadingImage) {
        // Builds a decelerating scroller and the controller only when none exists. When a
        // controller exists, any call, including one with enable true, destroys it and leaves
        // isDownRefreshUsing unchanged.
        if (enable && mDownRefreshControler == null) {
            mScroller = new Scroller(getContext(), new DecelerateInterpolator());
            mDownRefreshControler = new DownRefreshControler(this, mScroller, rotateImage, loadingImage);
            isDownRefreshUsing = true;
            return;
        }
        if (mDownRefreshControler != null) {
            mDownRefreshControler.destroy();
            mDownRefreshControler = null;
        }
    }
    
    public void enableHeightAdaptive(boolean b) {
        // When true, onLayout resizes the list to the summed height of its attached rows.
        mHeightAdaptive = b;
    }
    
    public void enablePageIndexTip(boolean b) {
        enablePageIndexTip = b;
    }
    
    public ListDataLogic getDataLogic() {
        return dataLogic;
    }
    
    public int getScrollState() {
        return mScrollState;
    }
    
    public View getTip() {
        return tip;
    }
    
    public void jumpToTop() {
        setSelection(0);
    }
    
    /**
     * 创建默认提示视图
     */
    protected View onCreateTipView() {
        // The tip is an 80dp-high centred black TextView on a light grey background. Setting
        // defaultTipCreated here is what enables the tip setters. The text and colour setters cast
        // the tip to TextView, so an override must return one.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        TextView tv = new TextView(getContext());
        tv.setHeight((int) (80 * dm.density));
        tv.setWidth(-1);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.rgb(Color.red(0xf5f5f5), Color.green(0xf5f5f5), Color.blue(0xf5f5f5)));
        defaultTipCreated = true;
        return tv;
    }
    
    /**
     * 数据到达
     */
    protected void onDataReceived() {
        // A total of zero or less shows the not-found text; otherwise the load-more text is shown.
        // dataLogic is read without a null check, and this is reached through the listener that
        // bindDataLogic installs.
        if (!mDisableDefaultTip)
            if (dataLogic.getTotalNum() <= 0) {
                setDefaultTip(tipDataNotFound);
            } else {
                setDefaultTip(tipLoadMore);
            }
        if (listener != null) {
            listener.dataReceived();
        }
        if (mListRichViewStateListener != null) {
            mListRichViewStateListener.dataReceived(this);
        }
        if (enablePageIndexTip) {
            // The page tip gets the last visible row's number in the whole data set. With last
            // visible position 12, one header and 20 pre-cached items, that is 12-1+20 = 31. The
            // last argument is the first visible position plus the pre-cache count.
            pageTip.updatePageIndex(getLastVisiblePosition() - getHeaderViewsCount() + dataLogic.getPreCacheItemNum(),
                    dataLogic.getPageSize(), dataLogic.getTotalNum(), getFirstVisiblePosition() + dataLogic.getPreCacheItemNum());
        }
    }
    
    /**
     * 发生错误
     */
    protected void onError(String pageIndex, String msg) {
        if (listener != null) {
            listener.error(pageIndex, msg);
        }
        if (mListRichViewStateListener != null) {
            mListRichViewStateListener.error(this, pageIndex, msg);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pageTip != null) {
            // Pins the page tip to the bottom-right corner, inset by its padding. With width 720,
            // a measured tip width of 100 and right padding 10, it spans 610 to 710.
            pageTip.getView()
                    .layout(getWidth() - pageTip.getView().getMeasuredWidth() - pageTip.getPaddingRight(),
                            getHeight() - pageTip.getView().getMeasuredHeight() - pageTip.getPaddingBottom(),
                            getWidth() - pageTip.getPaddingRight(), getHeight() - pageTip.getPaddingBottom());
        }
        if (this.mHeightAdaptive) {
            // Sums the heights of the rows currently attached and makes that the layout height, so
            // only rows laid out now count. The requestLayout call triggers another layout pass.
            int childCount = getChildCount();
            if (childCount > 0) {
                int h = 0;
                for (int i = 0; i < childCount; i++) {
                    h += getChildAt(i).getHeight();
                }
                if (h > 0) {
                    this.getLayoutParams().height = h;
                    this.requestLayout();
                }
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pageTip != null) {
            // Measured with the list's own specs so that onLayout can read its measured size.
            measureChild(pageTip.getView(), widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    /**
     * 加载完成
     */
    protected void onLoadFinish() {
        // Turns auto load off, so onScroll stops requesting pages once the data logic reports it
        // has finished.
        enableAutoLoad(false);
        if (!mDisableDefaultTip)
            setDefaultTip(tipLoadFinish);
        if (listener != null) {
            listener.loadFinish();
        }
        if (mListRichViewStateListener != null) {
            mListRichViewStateListener.loadFinish(this);
        }
    }
    
    public void onRefreshComplete() {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.onRefreshComplete();
        }
    }
    
    /**
     * 滚动事件
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 下拉
        if (mDownRefreshControler != null) {
            // The down-refresh controller sees every scroll, before the dataLogic check can return
            // early.
            mDownRefreshControler.onFirstVisibleItemChanged(firstVisibleItem);
        }
        if (dataLogic == null) {
            return;
        }
        // Updates the page tip only when the last visible position has changed since the previous
        // callback.
        if (enablePageIndexTip && pageTip != null && lastVisibleItemIndex != getLastVisiblePosition()) {
            lastVisibleItemIndex = getLastVisiblePosition();
            pageTip.updatePageIndex(getLastVisiblePosition(lastVisibleItemIndex) + dataLogic.getPreCacheItemNum()
                    - getHeaderViewsCount(), dataLogic.getPageSize(), dataLogic.getTotalNum(),
                    getFirstVisiblePosition(firstVisibleItem) + dataLogic.getPreCacheItemNum());
        }
        TaoLog.Logd("Taobao", String.format("onScroll(%d,%d,%d)", firstVisibleItem, visibleItemCount, totalItemCount));
        if (isScrollToEdge(firstVisibleItem, visibleItemCount, totalItemCount)) {
            TaoLog.Logd("Taobao", "setImgDlWin");
            resumeImageDl();
        }
        // Auto load is off by default and must be turned on with enableAutoLoad. There is no
        // preload offset here, so the next page is requested only when the last item is visible;
        // when all items fit, prePage is not reached.
        if (isAutoLoad) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                if (dataLogic != null)
                    dataLogic.nextPage();
            } else if (firstVisibleItem <= 0) {
                if (dataLogic != null)
                    dataLogic.prePage();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        
    }
    
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored first because resumeImageDl only acts when this is SCROLL_STATE_IDLE.
        mScrollState = scrollState;
        TaoLog.Logd("Taobao", String.format("onScrollStateChange(%s)", scrollState));
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            TaoLog.Logd("ListRichView", "idle");
            resumeImageDl();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            TaoLog.Logd("ListRichView", "fling or scroll");
            pauseImageDl();
        }
        
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    /**
     * 开始接收数据
     */
    protected void onStartReceive() {
        if (!mDisableDefaultTip)
            setDefaultTip(tipLoading);
        if (listener != null) {
            listener.startReceive();
        }
        if (mListRichViewStateListener != null) {
            mListRichViewStateListener.startReceive(this);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down-refresh controller sees each touch first, as long as stopDownRefresh has not
        // cleared isDownRefreshUsing.
        if (mDownRefreshControler != null && isDownRefreshUsing) {
            mDownRefreshControler.onTouchEvent(event);
        }
        
        boolean flag = false;
        try {
            // An exception from the superclass is swallowed and false is returned, which skips the
            // touch-flag update below.
            flag = super.onTouchEvent(event);
        } catch (Exception e) {
            return flag;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchEventFlag = true;
            // A release during a fling leaves the scroll state non-idle, so the resume waits for
            // onScrollStateChanged to report idle.
            pauseImageDl();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
            mTouchEventFlag = false;
            resumeImageDl();
        }
        return flag;
    }
    
    public void pauseImageDl() {
        // One-shot: repeated calls do nothing until a resume succeeds, and nothing is recorded
        // while no data logic is bound.
        if (isImageDlPaused == false)
            if (dataLogic != null) {
                isImageDlPaused = true;
                dataLogic.pauseImgDl();
            }
    }
    
    /**
     * Only resumes passing touch events to an existing controller; it does not create one.
     */
    public void reOpenDownRefresh() {
        isDownRefreshUsing = true;
    }
    
    /**
     * Undoes setDefaultTip(null) so the tip setters work again. The tip view itself is recreated
     * lazily by the next setter call.
     */
    public void rebornDefaultTip() {
        defaultTipCreated = true;
        isDefaultTipOpen = true;
    }
    
    public void removeDefaultTip() {
        setDefaultTip(null);
    }
    
    public void resumeImageDl() {
        if (isImageDlPaused == true) {
            // Requires a bound data logic, an idle scroll state and no finger on screen.
            if (dataLogic != null && mScrollState == SCROLL_STATE_IDLE && !mTouchEventFlag) {
                isImageDlPaused = false;
                dataLogic.resumeImgDl();
            }
        }
    }
    
    /**
     * Like the other tip setters, returns early unless a tip was created and is open, recreates
     * and re-adds a missing tip, and casts it to TextView.
     */
    public void setDefalutTipColor(int color) {
        if (!defaultTipCreated)
            return;
        if (!isDefaultTipOpen)
            return;
        if (tip == null) {
            tip = onCreateTipView();
            addFooterView(tip);
        }
        if (tip != null) {
            ((TextView) tip).setTextColor(color);
        }
    }
    
    public void setDefalutTipTextSize(int textSize) {
        if (!defaultTipCreated)
            return;
        if (!isDefaultTipOpen)
            return;
        if (tip == null) {
            tip = onCreateTipView();
            addFooterView(tip);
        }
        if (tip != null) {
            ((TextView) tip).setTextSize(textSize);
        }
    }
    
    /**
     * 设置默认提示
     * 
     * @param value
     *            字符内容
     */
    @Deprecated
    public void setDefaultTip(CharSequence value) {
        if (!defaultTipCreated)
            return;
        if (!isDefaultTipOpen)
            return;
        // A null value removes the footer and clears both flags, so every later tip call is
        // ignored until rebornDefaultTip. removeDefaultTip uses this path.
        if (value == null) {
            if (tip != null)
                try {
                    removeFooterView(tip);
                } catch (Exception e) {
                }
            tip = null;
            isDefaultTipOpen = false;
            defaultTipCreated = false;
        } else {
            if (tip == null) {
                tip = onCreateTipView();
                addFooterView(tip);
            }
            if (tip != null)
                ((TextView) tip).setText(value);
        }
    }
    
    public void setDefaultTipBackGroundResource(int resid) {
        if (!defaultTipCreated)
            return;
        if (!isDefaultTipOpen)
            return;
        if (tip == null) {
            tip = onCreateTipView();
            addFooterView(tip);
        }
        if (tip != null)
            tip.setBackgroundResource(resid);
    }
    
    public void setDefaultTipCurrentText(String text) {
        // Ignores null, so unlike setDefaultTip it cannot remove the tip.
        if (text != null)
            setDefaultTip(text);
    }
    
    public void setDefaultTipDataNotFoundText(String defaultTip) {
        tipDataNotFound = defaultTip;
    }
    
    public void setDefaultTipLoadFinishText(String defaultTipLoad) {
        tipLoadFinish = defaultTipLoad;
    }
    
    public void setDefaultTipLoadMoreText(String defaultTipLoad) {
        tipLoadMore = defaultTipLoad;
    }
    
    public void setDefaultTipLoadingText(String defaultTipLoad) {
        tipLoading = defaultTipLoad;
    }
    
    /**
     * The argument order is loading, load more, finish, not found, which differs from the order of
     * the assignments.
     */
    public void setDefaultTipsText(String defaultTipLoading, String defaultTipLoad, String defaultTipFinish, String defaultTipNotFound) {
        tipLoadFinish = defaultTipFinish;
        tipLoading = defaultTipLoading;
        tipLoadMore = defaultTipLoad;
        tipDataNotFound = defaultTipNotFound;
    }
    
    public void setFlingMaxVelocity(int max) {
        // Writes max into AbsListView's field named mMaximumVelocity through the Reflect helper.
        Reflect.fieldSet(AbsListView.class, this, "mMaximumVelocity", max);
    }
    
    public void setIsRefreshing() {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.setIsRefreshing();
        }
    }
    
    /**
     * Stores an outside listener; onScroll and onScrollStateChanged call it after their own
     * handling.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
    
    public void setPageTipBackGroundResource(int resid) {
        if (pageTip != null)
            pageTip.getView().setBackgroundResource(resid);
    }
    
    /**
     * Does nothing if enableDownRefresh has not yet created a controller, so it must be called
     * after that.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        if (mDownRefreshControler != null) {
            mDownRefreshControler.setonRefreshListener(listener);
        }
    }
    
    public void stopDownRefresh() {
        // Stops passing touch events to the controller; scroll callbacks and scroller offsets
        // still reach it.
        isDownRefreshUsing = false;
    }
    
    // enable auto load
    private boolean isAutoLoad;
    
    // image download pause control
    private boolean isImageDlPaused;
    
    private boolean mHeightAdaptive;
    
    // touch event,image download control
    private boolean mTouchEventFlag;
    
    // 下拉刷新
    private boolean isDownRefreshUsing;
    
    /**
     * Footer tip view; it is null after being disabled or removed, and the tip setters recreate
     * it.
     */
    protected View tip;
    
    // 分页指示
    private boolean isScrollToEdge;
    private boolean enablePageIndexTip;
    private boolean isDefaultTipOpen;
    private OnScrollListener scrollListener;
    private PageTip pageTip;
    private DownRefreshControler mDownRefreshControler;
    private Scroller mScroller;
    
}
