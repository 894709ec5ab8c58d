/*
 * A GridView that requests pages from a bound ListDataLogic as scrolling nears either end, and
 * pauses the logic's image downloads while a finger is down or the grid is moving. The view
 * registers itself as its own scroll listener and passes each scroll event on to an optional
 * outside listener after its own handling. bindDataLogic installs the logic's adapter and routes
 * the logic's state events back through GridRichViewOnStateListener to the caller's StateListener.
 * adjustColumn sets the column count from the screen width or a given width.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.StateListener;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 支持滑动自动加载更多的GridView
 */
public class GridRichView extends GridView implements AbsListView.OnScrollListener {

    protected int preLoadOffset = 0;   //预加载偏移量,默认不偏移
    protected OnScrollListener scrollListener;
    protected ListDataLogic dataLogic;
    /**
     * Caller's listener for the state events relayed by onDataReceived, onError, onLoadFinish and
     * onStartReceive; each relay skips it while it is null.
     */
    protected StateListener listener;
    private int mColumnWidth = 0;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Makes pausing and resuming one-shot, so the data logic gets a single pauseImgDl per pause
     * and a single resumeImgDl per resume. It stays false if a pause is attempted with no data
     * logic bound.
     */
    private boolean isImageDlPaused = false;
    /**
     * True from ACTION_DOWN until UP, CANCEL or OUTSIDE; while it is true, resumeImageDl does
     * nothing.
     */
    private boolean mTouchEventFlag = false;

    public GridRichView(Context context) {
        super(context);
        init(null);
    }

    public GridRichView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public GridRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 按列宽(dp为单位)计算并设置显示列数,列数不足2时不调整
     */
    public void adjustColumn(int customWidth, int defColumnWidth) {
        // Columns are the width divided by the column width plus an 8dp gap. At density 2 and 720
        // pixels, defColumnWidth 100 gives 720 / (200 + 16) = 3 columns. defColumnWidth 200 gives
        // 1 column, so the count is left as it was. A customWidth of zero or less means the screen
        // width.
        float dp = getResources().getDisplayMetrics().density;
        int dd = getResources().getDisplayMetrics().widthPixels;
        if (customWidth <= 0) {
            customWidth = dd;
        }

        int cw = (int) (defColumnWidth * dp);//columnwidth,dp为单位
        int hs = (int) (8 * dp);//间距8dp
        int col = customWidth / (cw + hs);
        TaoLog.Logd("GridView", "dpi is " + dp + " width is " + customWidth + " columns is " + col + " dd:" + getWidth());
        if (col >= 2) {
            setNumColumns(col);
        }
    }

    /**
     * 绑定数据逻辑
     *
     * @param datalogic 数据逻辑
     * @param listener  数据状态监听
     */
    public void bindDataLogic(ListDataLogic datalogic, StateListener listener) {
        this.listener = listener;
        this.dataLogic = datalogic;
        // Wraps this view so that state changes from the data logic come back through the on*
        // methods below before they reach the caller's listener.
        datalogic.setStateListener(new GridRichViewOnStateListener(this));
        //可以指定数据逻辑的getAdapter来获取适配器,
        this.setAdapter(datalogic.getAdapter());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public int getScrollState() {
        return mScrollState;
    }

    /**
     * 初始化.
     *
     * @param attrs 控件的自定义属性
     */
    protected void init(AttributeSet attrs) {
        // Registers this view itself with the superclass. The overridden setOnScrollListener only
        // stores an outside listener, which onScroll and onScrollStateChanged call after their own
        // work.
        super.setOnScrollListener(this);
    }

    /**
     * 数据到达
     */
    protected void onDataReceived() {
        if (listener != null)
            listener.dataReceived();
    }

    /**
     * 发生错误
     */
    protected void onError(String pageIndex, String msg) {
        if (listener != null)
            listener.error(pageIndex, msg);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mColumnWidth > 0) {

        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 加载完成
     */
    protected void onLoadFinish() {
        if (listener != null)
            listener.loadFinish();
    }

    /**
     * 当列表滚动时的动作
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //滚动到底部附近时加载下一页,滚动到顶部时加载上一页
        if (firstVisibleItem + visibleItemCount + preLoadOffset >= totalItemCount) {
            // Example: with firstVisibleItem 10, visibleItemCount 6, preLoadOffset 4 and
            // totalItemCount 20, 10+6+4 reaches 20 and the next page is requested. This repeats on
            // every scroll callback while the condition holds. When all items fit on screen this
            // branch wins, so prePage is not reached.
            if (dataLogic != null) {
                dataLogic.nextPage();
            }
        } else if (firstVisibleItem <= 0) {
            if (dataLogic != null)
                dataLogic.prePage();
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 当状态该表时的事件
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before pausing or resuming because resumeImageDl only acts when this is
        // SCROLL_STATE_IDLE.
        mScrollState = scrollState;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            resumeImageDl();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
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
        if (listener != null)
            listener.startReceive();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
            // The grid pauses on finger-down and resumes on release. If a fling follows the
            // release, the scroll state is not idle yet, and the resume waits for
            // onScrollStateChanged to report idle.
            pauseImageDl();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
            mTouchEventFlag = false;
            resumeImageDl();
        }

        return flag;
    }

    /**
     * 暂停图片下载
     */
    public void pauseImageDl() {
        if (isImageDlPaused == false) {
            if (dataLogic != null) {
                isImageDlPaused = true;
                dataLogic.pauseImgDl();
            }
        }
    }

    /**
     * 恢复图片下载
     */
    public void resumeImageDl() {
        if (isImageDlPaused == true) {
            // All three checks must pass: a bound data logic, an idle scroll state and no finger
            // on screen.
            if (dataLogic != null && mScrollState == SCROLL_STATE_IDLE && !mTouchEventFlag) {
                isImageDlPaused = false;
                dataLogic.resumeImgDl();
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Number of extra items counted in onScroll's bottom check. Larger values request the next
     * page earlier; zero waits until the last item is visible.
     */
    public void setPreLoadOffset(int offset) {
        this.preLoadOffset = offset;
    }

}
