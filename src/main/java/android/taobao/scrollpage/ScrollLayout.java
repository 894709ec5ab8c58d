/*
 * Horizontal pager that lays its children side by side, each the layout's full width, and shows
 * page i by scrolling to x = i * width. dispatchTouchEvent feeds each event to a GestureDetector:
 * onScroll drags the content with the finger and onFling jumps one page. On release, a drag past
 * half a page turns the page; a shorter drag snaps back. Every page move goes through
 * setDisplayPage and the Scroller, and computeScroll advances it each frame. When the Scroller
 * stops, flingFinshUpdate recomputes the current index and reports a change to the
 * onPageStateListener. Touch-down and release are reported as scrolling start and finish.
 */
package android.taobao.scrollpage;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    public interface onPageStateListener {
        public void OnPageChanged(int fromPage,int currentPage, int pageCount);
        public void onPageScrollingStart();
        public void onPageScrollingFinish();
    }

    private GestureDetector mGestureDetector;
    private Scroller mScroller;

    private int mCurrentPageIndex; // 当前元素id
    private int mPageCount; // 子元素类表项目数
    private int mPageWidth;

    private onPageStateListener listener;
    /**
     * Index at the start of the latest setDisplayPage call; compared with the settled index to
     * decide whether a change is reported.
     */
    private int flingStartPage;

    public void setOnPageChangeListener(onPageStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
        	scrollTo(mScroller.getCurrX(), 0);
        	postInvalidate();
        } else if (mScroller != null && mScroller.isFinished()) {
            flingFinshUpdate();
        }
    }

    public void disableTouchScrollAlways(boolean disable) {
    	mDisableTouchScrollAlways = disable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	TaoLog.Logd("Taobao", "" + ev.getAction());
    	
    	// With this flag set, events go straight to the children and no start or finish callbacks
    	// are sent.
    	if (mDisableTouchScrollAlways) {
    		return super.dispatchTouchEvent(ev);
    	}
    	
        // Down and release are reported before the mTouchScroll check, so listeners still hear
        // them while touch scrolling is off.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            scrollStart();
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            scrollFinish();
        }
        
        // While mTouchScroll is false, events go to the children, and the release switches it back
        // on. A call to enableTouchScroll(false) therefore lasts only until the current gesture
        // ends.
        if (!mTouchScroll && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            TaoLog.Logd("ScrollLayout", "reset mTouchScroll");
        	mTouchScroll = true;
        	return super.dispatchTouchEvent(ev);
        } else if (!mTouchScroll)
        {
        	return super.dispatchTouchEvent(ev);
        }
        
        boolean consume;

        consume = mGestureDetector.onTouchEvent(ev);

        // Once onScroll has locked the gesture as mostly vertical, the remaining moves skip the
        // paging logic and go to the children until release.
        if (disableInterceptUntilUP && ev.getAction() == MotionEvent.ACTION_MOVE) {
        	return super.dispatchTouchEvent(ev);
        }
        // Release clears the lock so that the first scroll of the next gesture decides again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
        	TaoLog.Logd("Taobao", "dispatchTouchEvent android ev.getAction()==" + ev.getAction());
        	disableInterceptUntilUP = false;
        	firstScrollbeforeUntilUP = true;
        }
        
        // When the detector consumed the event (a horizontal drag or an accepted fling), the
        // children get a cancel copy instead and drop any pressed state. Only the copy is
        // recycled.
        if (consume) {
        	TaoLog.Logd("Taobao", "dispatchTouchEvent and ret = true");
        	ev = MotionEvent.obtain(ev);
        	ev.setAction(MotionEvent.ACTION_CANCEL);
        	boolean cancelHandled = super.dispatchTouchEvent(ev);
        	ev.recycle();
        	return cancelHandled;
        }
        else {
        	// While a page animation runs, events the detector did not consume are swallowed.
        	if (bFlinging) {
        		TaoLog.Logd("Taobao", "dispatchTouchEvent and bFlinging = true");
        		return true;
        	}
        	
            if (ev.getAction() == MotionEvent.ACTION_UP){
                TaoLog.Logd("Taobao",String.format("dispatchTouchvent1()::bFlinging=%s",bFlinging));
                
                // dScroll is the content's distance from the current page's resting x. Example:
                // width 480, index 1, scrollX 800 gives 320, more than 240, so the layout goes to
                // page 2 unless page 1 is the last. A negative value means the content was dragged
                // toward the previous page.
                int dScroll = getScrollX() - mPageWidth * mCurrentPageIndex;    // > 0 右滑动	// < 0 左滑动
                if (Math.abs(dScroll) > mPageWidth / 2) {
                    if (dScroll < 0) { // 右滑动
                        if (mCurrentPageIndex == 0) {
                            resetToCurrentPage();
                        }
                        else {
                            goBack();
                        }
                    } else {  // 左滑动
                        if (mCurrentPageIndex == mPageCount - 1) {
                            resetToCurrentPage();
                        }
                        else {
                            goNext();
                        }
                        
                    }
                }
                else {                      // 触摸距离小于一半，不翻页
                    // A short drag snaps back, but only if the content actually moved, so a plain
                    // tap starts no animation.
                    if (getScrollX() != mPageWidth * mCurrentPageIndex) {
                        TaoLog.Logd("CycleScrollLayout", "need to resetToCurrentPage");
                        resetToCurrentPage();
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Protected hook that forwards to the listener; subclasses can override it to observe page
     * changes.
     */
    protected void flingFinish(int fromPage, int toPage, int pageCount) {
        if (listener != null)
            listener.OnPageChanged(fromPage,toPage, pageCount);
    }


    /**
     * The settled index is scrollX divided by the width, rounded down; for example, 960 / 480
     * gives 2. The listener hears only when this differs from flingStartPage, so snap-backs and a
     * reposition to the same page report nothing.
     */
    protected void flingFinshUpdate() {
    	if (bFlinging) {
    		bScrolling = false;
        	bFlinging = false;
	    	mCurrentPageIndex = getScrollX() / mPageWidth;
	    	if (mCurrentPageIndex != flingStartPage) {
                TaoLog.Logd("CycleScrollLayout", "flingFinish:" + flingStartPage + "to" + mCurrentPageIndex);
	    		flingFinish(flingStartPage, mCurrentPageIndex, mPageCount);
	    	}
    	}
    }

    private void goBack() {
        setDisplayPage(mCurrentPageIndex - 1, true);
    }

    private void goNext() {
        setDisplayPage(mCurrentPageIndex + 1, true);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Animation time in milliseconds per full page width, and the whole duration when the move
     * follows a drag.
     */
    private int flingVelocity = 250;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    	if (!mTouchScroll) return false;
    	
    	if (Math.abs(e2.getX() - e1.getX()) < FLING_VALIDATE_DISTANCE * screen_density) {
    		return false;
    	} else if (disableInterceptUntilUP) {
    		return false;
    	} else if (Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) > Math.tan(SCROLL_ANGLE_THRESHOLD)) {
    		return false;
    	}
        TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
        
   	
        boolean doFlingMove = false;
        if (!bFlinging) {
            if (velocityX < 0 && (e2.getX() - e1.getX()) < 0) { // 左滑
                if (scrollDirection == SCROLLDIRECTION_LEFT) {
                    if (mCurrentPageIndex < mPageCount - 1) {
                        // Clearing bScrolling first makes setDisplayPage size the animation by the
                        // remaining distance, not the fixed post-drag duration.
                        bScrolling = false;
                        goNext();
                        doFlingMove = true;
                    }
                }
            } else if (velocityX > 0 && (e2.getX() - e1.getX()) > 0) { // 右滑
                if (scrollDirection == SCROLLDIRECTION_RIGHT) {
                    if (mCurrentPageIndex > 0) {
                        bScrolling = false;
                        goBack();
                        doFlingMove = true;
                    }
                }
            }
        }

        return doFlingMove;
    }

    

    @Override
    public void onLongPress(MotionEvent e) {
    }


    // 最近一次滑动的方向，SCROLLDIRECTION_NONE 表示无
    private static final int SCROLLDIRECTION_NONE = -1;
    private static final int SCROLLDIRECTION_LEFT = 21;
    private static final int SCROLLDIRECTION_RIGHT = 22;
    /**
     * Set by onScroll from the latest move; onFling turns a page only when the fling matches it.
     */
    private int scrollDirection = SCROLLDIRECTION_NONE;
    private boolean bFlinging = false;
    private boolean bScrolling = false;

    private float screen_density;
    /**
     * Measured in dp; onFling multiplies it by screen_density.
     */
    private int FLING_VALIDATE_DISTANCE = 50;
    /**
     * Largest angle from horizontal, in radians, that still counts as a horizontal gesture; the
     * default is 60 degrees.
     */
    private double SCROLL_ANGLE_THRESHOLD = Math.PI / 3;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    	if (!mTouchScroll) return false;
    	if (disableInterceptUntilUP) {
    		return false;
    	}
    	
    	TaoLog.Logd("Taobao", "Math.abs(delta)=" + Math.abs(distanceY / distanceX));
    	TaoLog.Logd("Taobao", "Math.tan(SCROLL_ANGLE_THRESHOLD)=" + Math.tan(SCROLL_ANGLE_THRESHOLD));
    	
    	if (Math.abs(distanceY / distanceX) > Math.tan(SCROLL_ANGLE_THRESHOLD)) {
    		scrollDirection = SCROLLDIRECTION_NONE;
    		if (firstScrollbeforeUntilUP) {
    			TaoLog.Logd("Taobao", ">SCROLL_ANGELE");
    			disableInterceptUntilUP = true;
    			firstScrollbeforeUntilUP = false;
    		}
    		return false;
    	}
    	if (firstScrollbeforeUntilUP) {
    		disableInterceptUntilUP = false;
    		firstScrollbeforeUntilUP = false;
    	}

        TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
        
    	
        if (mPageCount == 0) {
        	scrollDirection = SCROLLDIRECTION_NONE;
            return false;
        }
        if (distanceX < 0) {
            scrollDirection = SCROLLDIRECTION_RIGHT;
            bScrolling = true;
            TaoLog.Logd("CycleScrollLayout", "scrollStart");
            if (mCurrentPageIndex == 0 && getScrollX() <= 0) {
            	// Past the first page's edge the content follows only a third of the finger's
            	// motion: distanceX -30 moves it 10 px. The int cast happens before the division.
            	scrollTo(getScrollX() + (int) distanceX / 3, 0);
            	postInvalidate();
            }
            else {
            	scrollTo(getScrollX() + (int) distanceX, 0);
            	postInvalidate();
            }
            return true;
        } else if (distanceX > 0) {
            bScrolling = true;
            scrollDirection = SCROLLDIRECTION_LEFT;
            TaoLog.Logd("CycleScrollLayout", "scrollStart");
            // The same one-third resistance applies when dragging past the last page's resting x.
            if (mCurrentPageIndex == mPageCount - 1 && getScrollX() >= (mPageCount - 1) * mPageWidth) {
            	scrollTo(getScrollX() + (int) distanceX / 3, 0);
            	postInvalidate();
            }
            else {
            	scrollTo(getScrollX() + (int) distanceX, 0);
            	postInvalidate();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	mPageWidth = r - l;
    	
    	if (changed) {
	        // 保证子元素大小和屏幕大小相同
	        int childCount = getChildCount();
	        // 判断mPageCount与getChildCount()是否相同，不同则mPageCount = getChildCount();
	        if (mPageCount != childCount) {
	            mPageCount = childCount;
	        }
	        if (mCurrentPageIndex >= 0 && mCurrentPageIndex < mPageCount) {
	            setDisplayPage(mCurrentPageIndex, false);
	        }
	        else
	        	mCurrentPageIndex = 0;
	        for (int i = 0; i < childCount; i++) {
	            View childView = getChildAt(i);
	            childView.getLayoutParams().width = mPageWidth;
	            childView.getLayoutParams().height = b - t;
	            childView.layout(mPageWidth * i, 0, mPageWidth * (i + 1), childView.getLayoutParams().height);
	        }
    	}
    }

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getCurrentPage() {
        return mCurrentPageIndex;
    }

    /**
     * Adds one empty FrameLayout per page without requesting a layout pass. PageManager puts each
     * page's view into these containers by index, so this has to run before
     * PageManager.initialPageInfo.
     */
    public void initPages(int pageCnt) {
        mPageCount = pageCnt;
        for (int i = 0; i < mPageCount; ++i) {
            FrameLayout pageLayout = new FrameLayout(getContext());
            addViewInLayout(pageLayout, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
    }

    /**
     * 初始化需要显示的元素的id
     *
     * @param defalutDisplayIndex 初始需要元素
     */
    public void setDefaultDisplayIndex(int defalutDisplayIndex) {
        // Nothing scrolls here; the next layout pass with changed bounds moves to this index
        // without animation. PageManager reads the index when it is constructed.
        mCurrentPageIndex = defalutDisplayIndex;
    }

    /**
     * The display width serves as the page width until the first layout supplies the real one.
     */
    protected void init(Context context) {
        mGestureDetector = new GestureDetector(this);
        mScroller = new Scroller(context, new DecelerateInterpolator(1));

        screen_density = context.getResources().getDisplayMetrics().density;

        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        mPageWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Both branches mark a move as in progress and record the start page, so flingFinshUpdate can
     * report the change once the Scroller stops.
     */
    public void setDisplayPage(int pageIndex, boolean animated) {
    	if (mScroller != null) {
    		if (!animated) {
		    	bFlinging = true;
		    	flingStartPage = mCurrentPageIndex;
		    	mScroller.setFinalX(mPageWidth * pageIndex);
		    	postInvalidate();
    		}
    		else {
		    	bFlinging = true;
		    	flingStartPage = mCurrentPageIndex;
		    	TaoLog.Logd("CycleScrollLayout", "flingStart:" + flingStartPage + "to" + pageIndex);
	            int delta = mPageWidth * pageIndex;
	            // The duration scales with distance. Example: width 480, moving from scrollX 0 to
	            // page 2 (delta 960) with flingVelocity 250 gives 500 ms; after a drag it is just
	            // 250.
	            int duration = flingVelocity * Math.abs(delta - getScrollX()) / mPageWidth;
	            if (bScrolling) {
		            duration = flingVelocity;
	            }
	            mScroller.startScroll(getScrollX(), 0, delta - getScrollX(), 0, duration);
	            postInvalidate();
    		}
    	}
    }

    public void setFlingVelocity(int flingVelocity) {
        this.flingVelocity = flingVelocity;
    }

    /**
     * True during a finger drag or a page animation.
     */
    public boolean isScrolling() {
        return bScrolling || bFlinging;
    }

    public void setFlingThreshold(int flingThrshold) {
        FLING_VALIDATE_DISTANCE = flingThrshold;
    }

    /**
     * Takes degrees and stores radians; both the scroll and the fling slope tests use it.
     */
    public void setScrollAngle(double degree) {
        SCROLL_ANGLE_THRESHOLD = Math.toRadians(degree);
    }


    public void resetToCurrentPage() {
    	setDisplayPage(mCurrentPageIndex, true);    // 重置为刚开始的item状态
    }

    /**
     * Set when a gesture's first scroll is steep. It stops interception and paging until the
     * release clears it.
     */
    private boolean disableInterceptUntilUP = false;
    /**
     * True until the first scroll of a gesture has been judged.
     */
    private boolean firstScrollbeforeUntilUP = true;

    private boolean mTouchScroll = true;
    public void enableTouchScroll(boolean enable) {
    	mTouchScroll = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// During a locked vertical gesture the children keep receiving events.
    	if (disableInterceptUntilUP) {
    		return false;
    	}
    	
    	return super.onInterceptTouchEvent(event);
    }
    
    private boolean mDisableTouchScrollAlways;

    protected void scrollFinish() {
        if (listener != null)
            listener.onPageScrollingFinish();
    }

    protected void scrollStart() {
        if (listener != null)
            listener.onPageScrollingStart();
    }
}
