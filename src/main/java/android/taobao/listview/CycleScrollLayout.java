/*
 * Shows adapter items as horizontally swiped pages using only three page containers. The current
 * item sits in slot 0, 1 or 2, and the resting scroll offset is that slot times the page width. A
 * GestureDetector drives onScroll drags; a fling or a release past half a page starts a Scroller
 * animation. When computeScroll sees the animation end, flingFinshUpdate commits the new indices
 * and moves the far container to the other end to bind the next item. Adapter changes reach update
 * through the observer, and a tip view becomes a fourth child while the last item shows.
 */
package android.taobao.listview;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

public class CycleScrollLayout extends LinearLayout implements
		GestureDetector.OnGestureListener, View.OnClickListener {

	private int childWidth;
	/**
	 * Direction codes stored in flingDirection: FLING_LEFT moves to the next item (content slides
	 * left) and FLING_RIGHT to the previous one.
	 */
	private static final int FLING_LEFT = 2;

	private static final int FLING_RIGHT = 3;
	protected CycleScrollLayout$AdapterDataSetObserver mDataSetObserver;

	private GestureDetector mGestureDetector;

	private Scroller mScroller;

	/**
	 * Content views detached from containers by removeContentView; updateView hands the first one
	 * to the adapter as convertView.
	 */
	protected ArrayList<View> recycledView;

	private int screenWidth;
	private float screen_density;
	/**
	 * Attached after the three containers only while the last item is shown, so every
	 * getChildCount() == 4 test means the tip is present.
	 */
	private View tip;
	private LayoutParams tipRightLayout;
	/**
	 * Set by onScroll to 21 for a drag toward the next page, 22 toward the previous one, or -1 for
	 * none; onFling only accepts a fling matching it.
	 */
	private int scrollDirection = -1;
	private int totalCount = 0;
	/**
	 * Slot (0 to 2) holding the current item; at rest getScrollX() equals currentViewIndex *
	 * childWidth.
	 */
	private int currentViewIndex = 0;
	/**
	 * Adapter position of the shown item, kept within 0 to totalCount - 1 by update and the fling
	 * code.
	 */
	protected int currentDataIndex = 0;
	/**
	 * True while an animated page change runs; computeScroll clears it when the Scroller stops and
	 * then commits the move.
	 */
	private boolean bFlinging = false;
	/**
	 * Set on each onScroll drag step and reported once as scrollFinsh on the first computeScroll
	 * pass with no Scroller animation running.
	 */
	private boolean bScrolling = false;
	private int FLING_VALIDATE_DISTANCE = 50;
	private double SCROLL_ANGLE_THRESHOLD = Math.PI / 3;
	/**
	 * Passed to startScroll as the duration in milliseconds, so larger values animate more slowly.
	 */
	private int flingVelocity = 250;// 滑动效果速度

	private int flingStartPage;
	private int flingDirection;

	private CycleScrollLayout$onStateListener listener;
	/**
	 * Set when the first move of a touch is steeper than the angle threshold; until the finger
	 * lifts, onScroll and onFling ignore the gesture and moves go to the children.
	 */
	private boolean disableInterceptUntilUP = false; // 在抬起手指之前都停用拦截scroll事件
	private boolean firstScrollbeforeUntilUP = true; // 判断是否是第一次划动的

	private boolean mTouchScroll = true; // 可以使用手滑动scroll，可以通过enableTouchScroll(boolean)
	// 来设置
	private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * Set by an animated two-page jump so flingFinshUpdate jumps straight to the end indices
	 * instead of stepping by one.
	 */
	private boolean mSmoothScrollMore = false; // 一次滚动多页?

	public CycleScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public CycleScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 返回上一页
	 */
	private void goBack() {
		// Does no bounds check; callers make sure a previous item exists. The indices are
		// committed only when computeScroll ends the animation.
		bFlinging = true;

		flingStartPage = currentDataIndex;
		flingDirection = FLING_RIGHT;
		TaoLog.Logd("CycleScrollLayout", "flingStart:" + flingStartPage + "to"
				+ (currentDataIndex - 1));
		flingStart(currentDataIndex, currentDataIndex - 1, totalCount);
		// Targets the slot left of the current one, e.g. slot 2 with a 1080 px page scrolls to
		// 1080.
		int dx = (currentViewIndex - 1) * childWidth;
		mScroller.startScroll(getScrollX(), 0, dx - getScrollX(), 0,
				flingVelocity);
		postInvalidate();
	}

	/**
	 * 转到下一页
	 */
	private void goNext() {
		// Mirror of goBack: animates to the slot right of the current one and leaves index changes
		// to flingFinshUpdate.
		bFlinging = true;
		flingStartPage = currentDataIndex;
		flingDirection = FLING_LEFT;
		flingStart(currentDataIndex, currentDataIndex + 1, totalCount);

		TaoLog.Logd("CycleScrollLayout", "flingStart:" + flingStartPage + "to"
				+ (currentDataIndex + 1));
		int dx = childWidth * (currentViewIndex + 1);
		mScroller.startScroll(getScrollX(), 0, dx - getScrollX(), 0,
				flingVelocity);
		postInvalidate();
	}

	/**
	 * 更新资源
	 */
	final void update() {
		// An empty adapter clears every container into the recycle list and resets all state;
		// otherwise the page count is refreshed and the containers rebound.
		if (getPageNUM() > 0) {
			if (totalCount == getPageNUM()) {
				updatePages();
			} else {
				totalCount = getPageNUM();
				// Keeps the index valid when items vanish, e.g. index 4 of 5 items becomes 2 when
				// only 3 remain.
				if (currentDataIndex > (totalCount - 1))
					currentDataIndex = totalCount - 1;
				updatePages();
			}
		} else {
			removeContentView(null);
			clearState();

		}
	}

	/**
	 * 更新页面
	 */
	private void updatePages() {
		// Before the first layout, childWidth is still 0, so the screen width stands in as the
		// page step.
		if (childWidth <= 0)
			childWidth = screenWidth;

		// With three or more items, the current item must sit in the middle slot unless it is the
		// first (slot 0) or last (slot 2). Each case below rotates one container to restore that
		// and resets the scroll target to match.
		if (totalCount > 2) {
			// Current item is in slot 2 but is not the last: move the left container to the end
			// and shift to the middle slot.
			if ((currentViewIndex == 2) && (currentDataIndex < totalCount - 1)
					&& (currentDataIndex > 0)) {
				if (getChildCount() == 4)
					removeView(tip);
				RelativeLayout localRelativeLayout3 = (RelativeLayout) getChildAt(0);
				removeView(localRelativeLayout3);
				addView(localRelativeLayout3);
				this.currentViewIndex = (-1 + this.currentViewIndex);
				mScroller.setFinalX(childWidth);
			} else if ((currentViewIndex == 0) && (currentDataIndex != 0)
					&& (currentDataIndex < totalCount - 1)) {
				// Current item is in slot 0 but is neither first nor last: move the right
				// container to the front and shift to the middle slot.
				if (getChildCount() == 4)
					removeView(tip);
				RelativeLayout localRelativeLayout2 = (RelativeLayout) getChildAt(2);
				removeView(localRelativeLayout2);
				addView(localRelativeLayout2, 0);
				currentViewIndex = (1 + currentViewIndex);
				mScroller.setFinalX(childWidth);
			} else if ((currentViewIndex != 0) && (currentDataIndex == 0)) {
				// First item not in slot 0: move it there and scroll to 0.
				if (getChildCount() == 4)
					removeView(tip);
				RelativeLayout localRelativeLayout1 = (RelativeLayout) getChildAt(0);
				removeView(localRelativeLayout1);
				addView(localRelativeLayout1);
				currentViewIndex = 0;
				mScroller.setFinalX(0);
			} else if ((currentViewIndex != 2)
					&& (currentDataIndex == totalCount - 1)) {
				// Last item not in slot 2: move it there, scroll to two pages and attach the tip
				// after it.
				if (getChildCount() == 4)
					removeView(tip);
				RelativeLayout localRelativeLayout = (RelativeLayout) getChildAt(2);
				removeView(localRelativeLayout);
				addView(localRelativeLayout, 0);
				currentViewIndex = 2;
				mScroller.setFinalX(childWidth * 2);
				addView(tip, tipRightLayout);
			}

		} else {
			// With one or two items, the current item sits in slot 1, or in slot 2 when it is the
			// last, so a single item ends up alone in slot 2 with slots 0 and 1 emptied.
			if (getChildCount() == 4)
				removeView(tip);// 记得还原tip
			RelativeLayout localRelativeLayout3 = (RelativeLayout) getChildAt(2);
			removeView(localRelativeLayout3);
			addView(localRelativeLayout3, 0);
			if (currentDataIndex == totalCount - 1) {
				currentViewIndex = 2;
				mScroller.setFinalX(childWidth * 2);
			} else {
				currentViewIndex = 1;
				mScroller.setFinalX(childWidth * 1);
			}
			addView(tip, tipRightLayout);// 记得添加tip
		}

		// Binds the slots around the current one and empties those with no item. E.g. in slot 0
		// with index 3 of 5, slots 0 to 2 get items 3, 4 and nothing.
		if (currentViewIndex == 0) {
			updateView((RelativeLayout) getChildAt(0), currentDataIndex);
			if (currentDataIndex + 1 <= totalCount - 1) {
				updateView((RelativeLayout) getChildAt(1), currentDataIndex + 1);
			} else {
				removeContentView((RelativeLayout) getChildAt(1));
			}
			if (currentDataIndex + 2 <= totalCount - 1) {
				updateView((RelativeLayout) getChildAt(2), currentDataIndex + 2);
			} else {
				removeContentView((RelativeLayout) getChildAt(2));
			}
		} else if (currentViewIndex == 2) {
			updateView((RelativeLayout) getChildAt(2), currentDataIndex);

			if (currentDataIndex - 1 >= 0) {
				updateView((RelativeLayout) getChildAt(1), currentDataIndex - 1);

			} else {

				removeContentView((RelativeLayout) getChildAt(1));
			}
			if (currentDataIndex - 2 >= 0) {
				updateView((RelativeLayout) getChildAt(0), currentDataIndex - 2);
			} else {
				removeContentView((RelativeLayout) getChildAt(0));
			}

		} else {
			if (currentDataIndex + 1 <= totalCount - 1) {
				updateView((RelativeLayout) getChildAt(2), currentDataIndex + 1);
			} else {
				removeContentView((RelativeLayout) getChildAt(2));
			}

			if (currentDataIndex - 1 >= 0) {
				updateView((RelativeLayout) getChildAt(0), currentDataIndex - 1);
			} else {
				removeContentView((RelativeLayout) getChildAt(0));
			}
			updateView((RelativeLayout) getChildAt(1), currentDataIndex);
		}

	}

	/**
	 * 清理状态
	 */
	public void clearState() {
		// Resets indices and scroll target and drops the tip, but leaves container contents as
		// they are.
		this.totalCount = 0;
		this.currentDataIndex = 0;
		mScroller.setFinalX(0);
		this.currentViewIndex = 0;
		// 清除tip
		if (getChildCount() == 4)
			removeView(tip);

	}

	/**
	 * 滑动计算
	 */
	public void computeScroll() {
		// While the Scroller runs, each frame scrolls to its current X and schedules another
		// frame. Once it stops, a pending drag is reported, and a pending fling is committed
		// through flingFinshUpdate before listeners hear flingFinish.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			return;
		} else {
			if (bScrolling) {
				bScrolling = false;
				TaoLog.Logd("CycleScrollLayout", "scrollFinish");
				scrollFinsh(currentDataIndex, totalCount, scrollDirection);
			}

			// Cleared before flingFinshUpdate so that method's own scroll target change does not
			// commit the fling twice.
			if (bFlinging) {
				bFlinging = false;
				/**
				 * 滑动结束
				 */
				flingFinshUpdate(flingDirection);
				TaoLog.Logd("CycleScrollLayout", "flingFinish:" + flingStartPage
						+ "to" + currentDataIndex);
				flingFinish(flingStartPage, currentDataIndex, totalCount);
				return;
			}

			return;
		}
	}

	/**
	 * 创建页面
	 * 
	 * @param paramInt
	 * @return
	 */
	public View createPage(int paramInt) {
		RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
		return localRelativeLayout;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (!mTouchScroll)// 不能手滑动，系统默认处理
			return super.dispatchTouchEvent(ev);

		// The detector sees every event first, so onScroll and onFling run before the checks
		// below, against the flags as they stood before this event.
		boolean ret = mGestureDetector.onTouchEvent(ev);

		// After a steep first move, moves bypass the page logic and go straight to the children.
		if (disableInterceptUntilUP && ev.getAction() == MotionEvent.ACTION_MOVE) {
			return super.dispatchTouchEvent(ev);
		}
		// Lifting or cancelling ends the gesture, so the next touch decides its direction afresh.
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL
				|| ev.getAction() == MotionEvent.ACTION_OUTSIDE) {// 在这里进行了判断，监听ACTON_UP，则在后面还原那两个属性
			TaoLog.Logd("Taobao", "dispatchTouchEvent android ev.getAction()=="
					+ ev.getAction());
			disableInterceptUntilUP = false;
			firstScrollbeforeUntilUP = true;
		}

		if (ret) {
			TaoLog.Logd("Taobao", "dispatchTouchEvent and ret = true");
			// 手势已处理，向子view分发取消事件
			ev = MotionEvent.obtain(ev);
			ev.setAction(MotionEvent.ACTION_CANCEL);
			boolean cancelHandled = super.dispatchTouchEvent(ev);
			ev.recycle();
			return cancelHandled;

		} else if (bFlinging) {
			// Touches are swallowed while a page animation runs so they cannot start a second one.
			TaoLog.Logd("Taobao", "dispatchTouchEvent and bFlinging = true");
			return true;
		} else {

			// A drag that ended without a fling snaps to the nearest page.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				TaoLog.Logd("Taobao", String.format(
						"dispatchTouchvent1()::bFlinging=%s", bFlinging));

				// A release with no accepted fling snaps by drag distance. E.g. with 1080 px pages
				// in slot 1, a scroll X of 480 gives an offset of -600, below -540, so the view
				// animates back to item one lower. Snaps use the Scroller's default duration.
				if ((getScrollX() - currentViewIndex * childWidth < -childWidth / 2)
						&& (currentViewIndex != 0) && (currentDataIndex != 0)) {/**
																				 * 返回前一页
																				 */
					if (currentViewIndex == 2) {
						mScroller.startScroll(getScrollX(), 0, childWidth
								- getScrollX(), 0);
						postInvalidate();
					} else {
						mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(),
								0);
						postInvalidate();
					}
					bFlinging = true;
					flingStartPage = currentDataIndex;
					flingDirection = FLING_RIGHT;
					TaoLog.Logd("CycleScrollLayout", "flingStart:"
							+ flingStartPage + "to" + (currentDataIndex - 1));
					flingStart(currentDataIndex, currentDataIndex - 1,
							totalCount);
				} else if (((getScrollX() - currentViewIndex * childWidth) > childWidth / 2)
						&& (currentViewIndex != 2)
						&& (currentDataIndex != totalCount - 1)) {// 转到下一页
					// Forward snap targets the slot after the current one: slot 0 goes to one
					// page, slot 1 to two pages.
					if (currentViewIndex == 0) {
						mScroller.startScroll(getScrollX(), 0, childWidth
								- getScrollX(), 0);
						postInvalidate();
					} else {
						mScroller.startScroll(getScrollX(), 0, childWidth * 2
								- getScrollX(), 0);
						postInvalidate();
					}
					bFlinging = true;
					flingStartPage = currentDataIndex;
					flingDirection = FLING_LEFT;
					TaoLog.Logd("CycleScrollLayout", "flingStart:"
							+ flingStartPage + "to" + (currentDataIndex + 1));
					flingStart(currentDataIndex, currentDataIndex + 1,
							totalCount);
				} else {

					// Less than half a page dragged: animate back to the current slot without
					// changing items.
					if (currentViewIndex == 0) {
						mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(),
								0);
						postInvalidate();
					} else if (currentViewIndex == 2) {
						mScroller.startScroll(getScrollX(), 0, childWidth * 2
								- getScrollX(), 0);
						postInvalidate();
					} else {
						mScroller.startScroll(getScrollX(), 0, childWidth
								- getScrollX(), 0);
						postInvalidate();
					}
					TaoLog.Logd("CycleScrollLayout", "scrollStart");
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void enableTouchScroll(boolean isSupport) {
		mTouchScroll = isSupport;
	}

	/**
	 * override this mothed if you need listener this
	 */
	protected void flingFinish(int flingStartPage, int currentDataIndex2,
			int totalCount2) {
		if (listener != null)
			listener.OnFlingFinish(flingStartPage, currentDataIndex2,
					totalCount2);
	}

	/**
	 * fling finish 更新
	 * 
	 * @param paramInt
	 */
	protected void flingFinshUpdate(int paramInt) {
		// After a two-page jump from setDisplayPage the indices go straight to 2 or 0. The tip is
		// added when index 2 is the last item, and the one-shot flag is cleared.
		if (mSmoothScrollMore) {// 你想让我一次滑过两页吗？；-)
			if (paramInt == FLING_LEFT) {
				currentDataIndex = 2;
				currentViewIndex = 2;
				if ((currentDataIndex == totalCount - 1) && getChildCount() < 4)
					addView(tip, tipRightLayout);
			} else {
				currentDataIndex = 0;
				currentViewIndex = 0;
				if ((currentDataIndex == totalCount - 1) && getChildCount() < 4)
					addView(tip, tipRightLayout);
			}
			mSmoothScrollMore = false;
			return;
		}

		// Step one item and one slot forward, clamped so the slot never passes 2 and the index
		// never passes the last item.
		if (paramInt == FLING_LEFT) {
			currentDataIndex = currentDataIndex + 1;
			currentViewIndex = currentViewIndex + 1;
			currentViewIndex = (currentViewIndex <= 2 ? currentViewIndex : 2);
			currentDataIndex = (currentDataIndex < totalCount ? currentDataIndex
					: totalCount - 1);

			// Reaching the last item attaches the tip once; the child-count test prevents adding
			// it twice.
			if ((currentDataIndex == totalCount - 1) && getChildCount() < 4) {// 添加tip，索引发生变化
				addView(tip, tipRightLayout);
			}

			// Index 1 is already in the middle slot (coming from slot 0), and the last item must
			// stay in slot 2, so no rotation happens in either case.
			if ((currentDataIndex == 1) || (currentDataIndex >= totalCount - 1)) {
				return;
			}
			if (getChildCount() == 4) {
				removeView(tip);// 记得还原tip
			}
			// Move the left container to the end, step back to the middle slot and scroll to one
			// page so the shown item stays in place, then bind the item after the current one into
			// the moved container.
			RelativeLayout leftView = (RelativeLayout) getChildAt(0);
			removeView(leftView);
			addView(leftView);
			currentViewIndex--;
			mScroller.setFinalX(childWidth);
			updateView((RelativeLayout) leftView,
					(currentDataIndex + 1 < totalCount ? currentDataIndex + 1
							: 0));
		} else if (paramInt == FLING_RIGHT) {
			// Step one item back, clamped at zero.
			currentDataIndex = currentDataIndex - 1;
			currentViewIndex = currentViewIndex - 1;
			currentViewIndex = (currentViewIndex >= 0 ? currentViewIndex : 0);
			currentDataIndex = (currentDataIndex >= 0 ? currentDataIndex : 0);

			// Coming from the last item (now second to last) or reaching the first item leaves the
			// current item in the slot it should occupy, so no rotation is needed.
			if ((currentDataIndex == (totalCount - 2))
					|| (currentDataIndex == 0)) {
				return;
			}
			if (getChildCount() == 4) {
				removeView(tip);// 记得还原tip
			}
			// Move the right container to the front, step to the middle slot and bind the item
			// before the current one into it.
			RelativeLayout rightView = (RelativeLayout) getChildAt(2);
			removeView(rightView);
			addView(rightView, 0);
			currentViewIndex++;
			mScroller.setFinalX(childWidth);
			updateView(
					rightView,
					(currentDataIndex - 1 >= 0 ? currentDataIndex - 1
							: totalCount - 1));
		}

	}

	/**
	 * override this mothed if you need listener this
	 */
	protected void flingStart(int currentDataIndex2,
			int currentDataIndex3, int totalCount2) {
		if (listener != null)
			listener.onFlingStart(currentDataIndex2, currentDataIndex3,
					totalCount2);
	}

	public Adapter getAdapter() {
		return this.mAdapter;
	}

	public int getCurrentPage() {
		// Returns a 1-based page number, or -1 while there are no items.
		if (totalCount <= 0)
			return -1;
		return currentDataIndex + 1;
	}

	public int getPageNUM() {
		return mAdapter.getCount();
	}

	public int getSelection() {
		return currentDataIndex;
	}

	/**
	 * 初州化
	 * 
	 * @param paramContext
	 */
	protected void init(Context paramContext) {
		// Order matters: the density must be read before onTipCreate, which sizes the tip from it.
		// The three containers are a full screen wide and as tall as this layout.
		mGestureDetector = new GestureDetector(this);
		mScroller = new Scroller(paramContext, new DecelerateInterpolator(1.0F));
		recycledView = new ArrayList<View>();

		DisplayMetrics localDisplayMetrics = paramContext.getResources()
				.getDisplayMetrics();
		screen_density = localDisplayMetrics.density;
		screenWidth = localDisplayMetrics.widthPixels;

		// Three screen-wide pages in a row.
		LayoutParams localLayoutParams = new LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
		setOrientation(HORIZONTAL);

		View View0 = createPage(0);
		View View1 = createPage(1);
		View View2 = createPage(2);
		addView(View0, localLayoutParams);
		addView(View1, localLayoutParams);
		addView(View2, localLayoutParams);

		// The tip is created here but only attached when the last item is shown.
		tip = onTipCreate();// 提示view

		View0.setOnClickListener(this);
		View1.setOnClickListener(this);
		View2.setOnClickListener(this);
	}

	public void onClick(View view) {
		// Any of the three containers reports the current index, not the item bound into the
		// clicked container.
		if (currentDataIndex < mAdapter.getCount()) {
			performItemClick(view, currentDataIndex, view.getId());
		}
	}

	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	/**
	 * this mothed only process flinging ,if you want scroll & fling, please use
	 * onScroll method
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (!mTouchScroll || disableInterceptUntilUP)
			return false;

		// Rejects short swipes: with a 50 threshold and density 3.0, the finger must travel at
		// least 150 px horizontally.
		if (Math.abs(e2.getX() - e1.getX()) < (FLING_VALIDATE_DISTANCE * screen_density)) {// 拖动太小
			return false;
		}
		// Rejects steep swipes: with the default PI/3 threshold, |dy/dx| above about 1.73 (more
		// than 60 degrees from horizontal) is not a page fling.
		if (Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) > Math
				.tan(SCROLL_ANGLE_THRESHOLD)) // 滑动的角度是否超过阈值
		{
			return false;
		}

		TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
		// A fling must agree with the last drag direction (21 for next, 22 for previous) and have
		// a neighbouring item in a neighbouring slot.
		if (bFlinging == true) {
			return false;
		} else if (velocityX < 0 && e2.getX() - e1.getX() < 0
				&& scrollDirection == 21) {
			if ((currentDataIndex < getPageNUM() - 1) && currentViewIndex < 2) {
				goNext();
				return true;
			}

		} else if (velocityX > 0 && e2.getX() - e1.getX() > 0
				&& scrollDirection == 22) {
			if ((currentDataIndex > 0 && currentViewIndex > 0)) {
				goBack();
				return true;
			}

		}

		return false;
	}

	public void onLongPress(MotionEvent paramMotionEvent) {
	}

	public boolean onScroll(MotionEvent e1 , MotionEvent e2, float distanceX, float distanceY) {

		if (!mTouchScroll || disableInterceptUntilUP)
			return false;

		boolean bReturn = false;

		TaoLog.Logd("Taobao", "Math.abs(delta)=" + Math.abs(distanceY / distanceX));
		TaoLog.Logd("Taobao", "Math.tan(SCROLL_ANGLE_THRESHOLD)=" + Math.tan(SCROLL_ANGLE_THRESHOLD));
		// distanceX of 0 makes the ratio infinite, so a purely vertical step counts as steep. Only
		// the first step of a touch sets disableInterceptUntilUP; later steep steps just reset the
		// direction.
		if (Math.abs(distanceY / distanceX) > Math.tan(SCROLL_ANGLE_THRESHOLD)) // 滑动的角度是否超过阈值
		{
			scrollDirection = -1;
			if (firstScrollbeforeUntilUP) {
				TaoLog.Logd("Taobao", ">SCROLL_ANGELE");
				disableInterceptUntilUP = true; // 在这里设置允许Scroll
				firstScrollbeforeUntilUP = false;
			}
			return false;
		} else {

			if (firstScrollbeforeUntilUP) {
				disableInterceptUntilUP = false; // 在这里设置允许Scroll
				firstScrollbeforeUntilUP = false;
			}

			TaoLog.Logd("Taobao", "dispatchTouchEvent onScroll");
			// An empty layout gives no direction, so neither a fling nor a drag is reported.
			if (totalCount == 0) {
				scrollDirection = -1;
				return false;
			} else if (distanceX < 0) {

				scrollDirection = 22;// 向前一页方向

				bScrolling = true;
				scrollStart(currentDataIndex, totalCount, scrollDirection);
				TaoLog.Logd("CycleScrollLayout", "scrollStart");
				// Dragging past the first item's edge moves a third of the finger's distance. The
				// distance is cast to int before dividing, so -10.7 becomes -10 / 3 = -3 px.
				if (currentDataIndex == 0
						&& getScrollX() <= (currentViewIndex * childWidth)) {
					this.scrollTo((int) (getScrollX() + (int) distanceX / 3), 0);// damp
					postInvalidate();
				} else {
					this.scrollTo((int) (getScrollX() + (int) distanceX), 0);
					postInvalidate();
				}
				bReturn = true;
			} else if (distanceX > 0) {
				bScrolling = true;
				scrollDirection = 21;// 向下一页方向
				scrollStart(currentDataIndex, totalCount, scrollDirection);
				TaoLog.Logd("CycleScrollLayout", "scrollStart");
				if (currentDataIndex == (totalCount - 1)
						&& getScrollX() >= (currentViewIndex * childWidth)) {
					this.scrollTo((int) (getScrollX() + (int) distanceX / 3), 0);// damp
					postInvalidate();
				} else {
					this.scrollTo((int) (getScrollX() + (int) distanceX), 0);
					postInvalidate();
				}
				bReturn = true;
			}

		}
		return bReturn;
	}

	public void onShowPress(MotionEvent paramMotionEvent) {
	}

	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	/**
	 * 提示view
	 * 
	 * @return
	 */
	protected View onTipCreate() {
		// The tip is 100 dp wide with a 20 dp left margin and matches the parent height (-1).
		tipRightLayout = new LayoutParams((int) (100 * screen_density), -1);
		tipRightLayout.leftMargin = (int) (20 * screen_density);
		TextView tip = new TextView(getContext());
		tip.setTextSize(16);
		tip.setGravity(Gravity.CENTER_VERTICAL);
		tip.getPaint().setFakeBoldText(true);
		// Line breaks stack the label one character per line so it fits the narrow tip.
		tip.setText("松\n开\n手\n立\n即\n加\n载\n下\n一\n页\n  .\n  .\n  .");

		return tip;
	}

	protected boolean performItemClick(View view, int position,
			long id) {
		boolean handled = false;
		// The listener gets a null parent and the container's bound content view, and the click
		// sound plays only when a listener is set.
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(null,
					((ViewGroup) view).getChildAt(0), position, id);
			handled = true;
		}
		return handled;
	}

	/**
	 * 移除内容
	 * 
	 * @param paramViewGroup
	 */
	protected void removeContentView(ViewGroup paramViewGroup) {
		// The content view goes to the recycle list before the container is emptied, so updateView
		// can reuse it. A null argument does this for all three containers.
		if (paramViewGroup != null) {
			if (paramViewGroup.getChildAt(0) != null)
				recycledView.add(paramViewGroup.getChildAt(0));
			paramViewGroup.removeAllViews();
		} else {
			if (((ViewGroup) getChildAt(0)).getChildAt(0) != null) {
				recycledView.add(((ViewGroup) getChildAt(0)).getChildAt(0));
			}
			if (((ViewGroup) getChildAt(1)).getChildAt(0) != null) {
				recycledView.add(((ViewGroup) getChildAt(1)).getChildAt(0));
			}
			if (((ViewGroup) getChildAt(2)).getChildAt(0) != null) {
				recycledView.add(((ViewGroup) getChildAt(2)).getChildAt(0));
			}
			((ViewGroup) getChildAt(0)).removeAllViews();
			((ViewGroup) getChildAt(1)).removeAllViews();
			((ViewGroup) getChildAt(2)).removeAllViews();
		}
	}

	/**
	 * override this mothed if you need listener this
	 */
	protected void scrollFinsh(int currentDataIndex2,
			int totalCount2, int scrollDirection2) {
		if (listener != null)
			listener.onScrollFinsh(currentDataIndex2, totalCount2);
	}

	/**
	 * override this mothed if you need listener this
	 */
	protected void scrollStart(int currentDataIndex2,
			int currentDataIndex3, int totalCount2) {
		if (listener != null)
			listener.onScrollStart(currentDataIndex2, currentDataIndex3);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The whole layout width, not one container, is used as the one-page scroll step.
		this.childWidth = (r - l);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Declining to intercept while a steep gesture runs lets children such as vertical lists
		// keep the touch.
		if (this.disableInterceptUntilUP) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected ListAdapter mAdapter;

	public void setAdapter(ListAdapter mAdapter) {
		// Moves the single observer from the old adapter to the new one. Pages are not bound here;
		// update runs on the adapter's next change or a setSelection call.
		if (this.mAdapter != null) {
			this.mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.mAdapter = mAdapter;
		if (mDataSetObserver == null) {
			mDataSetObserver = new CycleScrollLayout$AdapterDataSetObserver(this);
		}
		this.mAdapter.registerDataSetObserver(mDataSetObserver);
	}

	public void setDefaultTipText(String tips) {
		if (tip instanceof TextView) {
			// A null or empty text hides the tip rather than clearing it; only a TextView tip can
			// be changed.
			if (tips == null || tips.length() == 0) {
				tip.setVisibility(View.GONE);
			} else {
				((TextView) tip).setText(tips);
			}
		}
	}

	public void setDisplayPage(int index) {
		setDisplayPage(index, false);
	}

	public void setDisplayPage(int index, boolean animation) {
		// With fewer than three items the index is clamped, the slot recorded as 1 and the scroll
		// target set to (index + 1) pages, e.g. 2 pages for index 1. Containers are not rebound
		// here.
		if (totalCount < 3) {
			if (!animation) {
				if (index <= 0) {
					currentDataIndex = 0;
					currentViewIndex = 1;
				} else if (index >= getPageNUM() - 1) {
					currentDataIndex = getPageNUM() - 1;
					currentViewIndex = 1;
				} else {
					currentDataIndex = index;
					currentViewIndex = 1;
				}
				mScroller.setFinalX(childWidth * (currentDataIndex + 1));
				invalidate();
			} else {// animation
				if ((currentDataIndex - 1) == index) {
					goBack();
				} else if ((currentDataIndex + 1) == index) {
					goNext();
				}
			}
		} else {
			// With three or more items, the first item maps to slot 0, the last to slot 2 and any
			// other to slot 1. Only the indices and scroll target change.
			if (!animation) {
				if (index <= 0) {
					currentDataIndex = 0;
					currentViewIndex = 0;
				} else if (index >= getPageNUM() - 1) {
					currentDataIndex = getPageNUM() - 1;
					currentViewIndex = 2;
				} else {
					currentDataIndex = index;
					currentViewIndex = 1;
				}
				mScroller.setFinalX(childWidth * currentViewIndex);
				invalidate();
			} else {// animation
				// Jumping from index 0 to 2 scrolls two slots at twice the normal duration and
				// sets mSmoothScrollMore so the end indices are written directly.
				if (currentDataIndex == 0 && index == 2) {// 0 -> 2
					bFlinging = true;
					flingStartPage = currentDataIndex;
					flingDirection = FLING_LEFT;
					flingStart(currentDataIndex, (currentDataIndex + 2),
							totalCount);

					TaoLog.Logd("CycleScrollLayout", "flingStart:"
							+ flingStartPage + "to" + (currentDataIndex + 2));
					int dx = (currentViewIndex + 2) * childWidth;
					mScroller.startScroll(getScrollX(), 0, dx - getScrollX(),
							0, flingVelocity * 2);
					postInvalidate();
					mSmoothScrollMore = true;
				} else if (currentDataIndex == 2 && index == 0) {// 2 -> 0
					// The reverse jump from index 2 back to 0 scrolls to offset 0.
					bFlinging = true;
					flingStartPage = currentDataIndex;
					flingDirection = FLING_RIGHT;
					TaoLog.Logd("CycleScrollLayout", "flingStart:"
							+ flingStartPage + "to" + (currentDataIndex - 2));
					flingStart(currentDataIndex, (currentDataIndex - 2),
							totalCount);
					int dx = 0 * childWidth;
					mScroller.startScroll(getScrollX(), 0, dx - getScrollX(),
							0, flingVelocity * 2);
					postInvalidate();
					mSmoothScrollMore = true;
				} else {
					// Other animated targets must be adjacent items; any other index is ignored.
					if ((currentDataIndex - 1) == index) {
						goBack();
					} else if ((currentDataIndex + 1) == index) {
						goNext();
					}
				}
			}// end animation
		}
	}

	public void setFlingThreshold(int paramInt) {
		FLING_VALIDATE_DISTANCE = paramInt;
	}

	public void setFlingVelocity(int paramInt) {
		flingVelocity = paramInt;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setScrollAngle(double paramDouble) {
		SCROLL_ANGLE_THRESHOLD = paramDouble;
	}

	public void setSelection(int index) {
		// Clamps to the item range, e.g. index 9 of 4 items becomes 3, then update rotates and
		// rebinds the containers.
		if (index <= 0) {
			currentDataIndex = 0;
		} else if (index >= getPageNUM()) {
			currentDataIndex = getPageNUM() - 1;
		} else {
			currentDataIndex = index;
		}
		update();
	}

	public void setStateListener(CycleScrollLayout$onStateListener paramonStateListener) {
		listener = paramonStateListener;
	}

	protected void updateView(RelativeLayout mRelativeLayout, int paramInt) {
		// An empty container gets a fresh or recycled view from the adapter, taking the first
		// recycled entry. A filled one is rebound with its current view as convertView; the
		// returned view is not used, so the adapter must update that view in place.
		if (mRelativeLayout.getChildAt(0) == null) {
			View view;
			if (recycledView.size() > 0) {
				view = mAdapter.getView(paramInt, recycledView.get(0),
						mRelativeLayout);
				recycledView.remove(0);
			} else {
				view = mAdapter.getView(paramInt, null, mRelativeLayout);
			}
			if (view != null)
				mRelativeLayout.addView(view);
		} else {
			mAdapter.getView(paramInt, mRelativeLayout.getChildAt(0),
					mRelativeLayout);
		}
		return;
	}

}
