/*
 * Shows its child views as horizontal pages, one layout-width each, and lets the user drag or
 * fling between them. Every touch event passes through a GestureDetector in dispatchTouchEvent:
 * onScroll moves the content and records the drag direction, and either onFling or the release
 * handling picks a target page for setDisplayPage. setDisplayPage starts the Scroller and sets
 * bFlinging. computeScroll then steps the scroll each frame, and once the Scroller is done,
 * flingFinshUpdate sets the new page index and notifies the listener. The per-gesture flags are
 * reset on up or cancel so that the next gesture decides afresh.
 */
package android.taobao.listview;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 带惯性滑动画切换效果的分页控件
 */
public class ScrollPageLayout extends LinearLayout implements GestureDetector.OnGestureListener {
	/**
	 * Taken from the child count on each onLayout.
	 */
	private int mPageCount;
	private int mCurrentPageIndex;
	/**
	 * Equals the layout width, so page i starts at scrollX = i * mPageWidth.
	 */
	private int mPageWidth;
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	
	private onPageStateListener listener;
	// scroll direction: -1 for no context,21 for next page,22 for previous page
	private int scrollDirection = -1;
	/**
	 * Stays true from setDisplayPage until computeScroll finds the Scroller finished; meanwhile
	 * unconsumed touch events are swallowed.
	 */
	private boolean bFlinging = false;
	/**
	 * True once a drag has moved the content; it makes setDisplayPage use a fixed duration.
	 */
	private boolean bScrolling = false;
	private int flingStartPage;
	/**
	 * In dp; onFling multiplies it by the screen density, so 50 at density 2 requires 100 px of
	 * horizontal travel.
	 */
	private int FLING_VALIDATE_DISTANCE = 50;
	/**
	 * In radians from horizontal; tan(PI/3) is about 1.73, so a move with |dy/dx| above that
	 * counts as vertical.
	 */
	private double SCROLL_ANGLE_THRESHOLD = Math.PI / 3;
	/**
	 * Milliseconds per page width of travel for a snap animation.
	 */
	private int flingVelocity = 250;
	private float screen_density;
	/**
	 * Set when the first scroll of a gesture is steep; until up or cancel, moves go straight to
	 * the children and interception is off.
	 */
	private boolean disableInterceptUntilUP = false;
	/**
	 * 设置为true在检测到非水平滑动时，仅响应一次
	 */
	private boolean firstScrollbeforeUntilUP = true;
	private boolean mTouchScroll = true;

	public ScrollPageLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void goBack() {
		setDisplayPage(mCurrentPageIndex - 1, true);
	}

	private void goNext() {
		setDisplayPage(mCurrentPageIndex + 1, true);
	}

	@Override
	public void computeScroll() {
		// Advances the running animation one frame; once it is over, the page change is finalised.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mScroller != null && mScroller.isFinished()) {
			flingFinshUpdate();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;
		TaoLog.Logd("Taobao", ev.getAction() + "");
		if (!mTouchScroll) {
			ret = super.dispatchTouchEvent(ev);
			return ret;
		}
		// True only when onScroll or onFling took the event as a horizontal page gesture.
		ret = mGestureDetector.onTouchEvent(ev);
		// A steep gesture belongs to the children, so its moves bypass the paging logic below.
		if (disableInterceptUntilUP && ev.getAction() == MotionEvent.ACTION_MOVE) {
			ret = super.dispatchTouchEvent(ev);
			return ret;
		}
		// The gesture is over, so the next one may be judged vertical or horizontal again.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			TaoLog.Logd("Taobao", "dispatchTouchEvent android ev.getAction()==" + ev.getAction());
			disableInterceptUntilUP = false;
			firstScrollbeforeUntilUP = true;
		} 
		// Children receive a CANCEL copy instead of the event, ending their own handling while
		// this view pages; obtain leaves the caller's event unchanged.
		if (ret) {
			TaoLog.Logd("Taobao", "dispatchTouchEvent and ret = true");
			ev = MotionEvent.obtain(ev);
			ev.setAction(MotionEvent.ACTION_CANCEL);
			ret = super.dispatchTouchEvent(ev);
			ev.recycle();
		} else {
			if (bFlinging) {
				TaoLog.Logd("Taobao", "dispatchTouchEvent and bFlinging = true");
				return true;
			}
			
			 
			// Release without a qualifying fling snaps by distance: width 1000, page 1, scrollX
			// 1600 gives dx 600 > 500, so next page; scrollX 1300 gives dx 300, so back to page 1.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				TaoLog.Logd("Taobao", String.format("dispatchTouchvent1()::bFlinging=%s", bFlinging));
				int dx = getScrollX() - mPageWidth * mCurrentPageIndex;
				if (Math.abs(dx) > mPageWidth / 2) {
					if (dx < 0) {
						if (mCurrentPageIndex == 0) {
							resetToCurrentPage();
						} else {
							goBack();
						}
					} else {
						if (mCurrentPageIndex == mPageCount - 1) {
							resetToCurrentPage();
						} else {
							goNext();
						}
					}
				} else {
					resetToCurrentPage();
				}
			}
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		boolean result = false;
		if (mTouchScroll) {
			if (!disableInterceptUntilUP) {
				// Too short or too steep flings are rejected; a zero horizontal distance always
				// fails the first test.
				if ((Math.abs(e2.getX() - e1.getX()) < (FLING_VALIDATE_DISTANCE * screen_density))
						|| (Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) > Math.tan(SCROLL_ANGLE_THRESHOLD))) {
					return false;
				}
				TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
				if (!bFlinging) {
					// A fling only turns the page if it agrees with the last drag direction and a
					// page exists that way.
					if (velocityX < 0 && e2.getX() - e1.getX() < 0) {
						if (scrollDirection == 21 && mCurrentPageIndex < mPageCount - 1) {
							bScrolling = false;
							goNext();
							result = true;
						}
					} else if (velocityX > 0 && e2.getX() - e1.getX() > 0) {
						if (scrollDirection == 22 && mCurrentPageIndex > 0) {
							bScrolling = false;
							goBack();
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return disableInterceptUntilUP ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mPageWidth = r - l;
		mPageCount = getChildCount();
		// An index outside the current children falls back to page 0.
		if (mCurrentPageIndex >= 0 && mCurrentPageIndex < mPageCount) {
			if (changed || getScrollX() != mPageWidth * mCurrentPageIndex) {
				setDisplayPage(mCurrentPageIndex, false);
			}
		} else {
			mCurrentPageIndex = 0;
		}
		if (changed) {
			// Each child is forced to exactly one page width so pages line up with multiples of
			// mPageWidth.
			for (int i = 0; i < mPageCount; i++) {
				getChildAt(i).getLayoutParams().width = mPageWidth;
				getChildAt(i).requestLayout();
			}
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;
		if (mTouchScroll) {
			if (!disableInterceptUntilUP) {
				TaoLog.Logd("Taobao", "Math.abs(delta)=" + Math.abs(distanceY / distanceX));
				TaoLog.Logd("Taobao", "Math.tan(SCROLL_ANGLE_THRESHOLD)=" + Math.tan(SCROLL_ANGLE_THRESHOLD));
				// The first scroll step of a gesture fixes whether it is vertical (children get
				// it) or horizontal (paging).
				if (Math.abs(distanceY / distanceX) > Math.tan(SCROLL_ANGLE_THRESHOLD)) {
					scrollDirection = -1;
					if (firstScrollbeforeUntilUP) {
						TaoLog.Logd("Taobao", ">SCROLL_ANGELE");
						disableInterceptUntilUP = true;
						firstScrollbeforeUntilUP = false;
					}
				} else {
					if (firstScrollbeforeUntilUP) {
						disableInterceptUntilUP= false;
						firstScrollbeforeUntilUP = false;
					}
					TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
					if (mPageCount == 0) {
						scrollDirection = -1;
					} else if (distanceX < 0) {
						scrollDirection = 22;
						if (!bScrolling) {
							scrollStart();
						}
						bScrolling = true;
						TaoLog.Logd("CycleScrollLayout", "scrollStart");
						if (mCurrentPageIndex == 0) {
							scrollTo(getScrollX() + (int) distanceX / 3, 0);
							postInvalidate();
						} else {
							scrollTo(getScrollX() + (int) distanceX, 0);
							postInvalidate();
						}
						result = true;
					} else if (distanceX > 0) {
						if (!bScrolling) {
							scrollStart();
						}
						bScrolling = true;
						scrollDirection = 21;
						TaoLog.Logd("CycleScrollLayout", "scrollStart");
						// Past the last page the same one-third resistance applies.
						if (mCurrentPageIndex == mPageCount - 1) {
							scrollTo(getScrollX() + (int) distanceX / 3, 0);
							postInvalidate();
						} else {
							scrollTo(getScrollX() + (int) distanceX, 0);
							postInvalidate();
						}
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	protected void flingFinshUpdate() {
		if (bFlinging) {
			bScrolling = false;
			bFlinging = false;
			// Integer division maps the settled offset to a page, e.g. 2000 / 1000 = 2.
			mCurrentPageIndex = getScrollX() / mPageWidth;
			TaoLog.Logd("CycleScrollLayout",
					"flingFinish:" + flingStartPage + "to" + mCurrentPageIndex);
			flingFinish(flingStartPage, mCurrentPageIndex, mPageCount);
			scrollFinish();
		}
	}

	protected void init(Context context) {
		mGestureDetector = new GestureDetector(this);
		mScroller = new Scroller(context, new DecelerateInterpolator(1.0f));
		screen_density = context.getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setClickable(true);
		setFocusable(true);
	}

	public void resetToCurrentPage() {
		setDisplayPage(mCurrentPageIndex, true);
	}

	/**
	 * Only stored; onLayout applies it and falls back to 0 if it is out of range.
	 */
	public void setDefaultDisplayIndex(int index) {
		mCurrentPageIndex = index;
	}

	public void setDisplayPage(int index, boolean bSmooth) {
		if (mScroller != null) {
			// Without animation the Scroller only gets a final x and no new scroll; the start page
			// is kept for the listener.
			if (!bSmooth) {
				bFlinging = true;
				flingStartPage = mCurrentPageIndex;
				mScroller.setFinalX(mPageWidth * index);
				postInvalidate();
			} else {
				bFlinging = true;
				flingStartPage = mCurrentPageIndex;
				TaoLog.Logd("CycleScrollLayout", "flingStart:" + flingStartPage + "to"
						+ index);
				int dx = mPageWidth * index;
				// Time scales with distance: velocity 250, width 1000, from 1300 to 2000 gives 175
				// ms; after a drag the full 250 is used.
				int duration = flingVelocity*Math.abs(dx - getScrollX())/mPageWidth;
				// 惯性滑动
				if (bScrolling) {
					duration = flingVelocity;
				}
				mScroller.startScroll(getScrollX(), 0, dx - getScrollX(), 0, duration);
				postInvalidate();
			}
		}
	}

	public void setFlingThreshold(int threshold) {
		FLING_VALIDATE_DISTANCE = threshold;
	}

	public void setFlingVelocity(int velocity) {
		flingVelocity = velocity;
	}

	/**
	 * Radians; compared by its tangent against dy/dx.
	 */
	public void setScrollAngle(double angle) {
		SCROLL_ANGLE_THRESHOLD = angle;
	}

	public void setStateListener(onPageStateListener listener) {
		this.listener = listener;
	}
	
	public void enableTouchScroll(boolean enable) {
		mTouchScroll = enable;
	}
	
	// 一次页面切换结束时的回调
	protected void flingFinish(int lastpos, int currentpos, int pagecount) {
		if (listener != null) {
			listener.OnPageChanged(lastpos, currentpos, pagecount);
		}
	}

	/**
	 * Fires after OnPageChanged when a page animation settles.
	 */
	protected void scrollFinish() {
		if (listener != null) {
			listener.onPageScrollingFinish();
		}
	}

	/**
	 * Fires on the first scroll step of a drag.
	 */
	protected void scrollStart() {
		if (listener != null) {
			listener.onPageScrollingStart();
		}
	}

	public interface onPageStateListener {
		//页面正在滑动的回调
		abstract void onPageScrollingStart();
		//中断或判定结束拖动或惯性滑动后的回调
		abstract void onPageScrollingFinish();
		//惯性滑动结束后的回调 
		abstract void OnPageChanged(int lastpos, int currentpos, int pagecount);
	}
}
