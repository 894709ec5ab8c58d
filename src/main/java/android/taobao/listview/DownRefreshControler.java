/*
 * Drives a pull-to-refresh header on a ListView as a state machine: DONE, then PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING, and back to DONE. The host must forward touch events,
 * first-visible-item changes and Scroller progress into it, and call onRefreshComplete when
 * loading ends. The header's top padding follows the finger while dragging, and a Scroller
 * animates it back when the state settles. Touches are ignored until a refresh listener is set and
 * while that animation runs.
 */
package android.taobao.listview;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;

public class DownRefreshControler {
	
    private static final String TAG = "listview";
    /**
     * Finger travel is divided by this before moving the header, so a 300px drag moves it 100px.
     */
    private static final int RATIO = 3;
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;

    private DownRefreshHeadViewManager headViewManager;
	
	private int startX = 0;
	private int startY = 0;
	private boolean isRecored;
	private boolean isBack;
	private int firstItemIndex;

    private ListView mListView;
    private Scroller mScroller;
    
    private int state;
    private boolean isRefreshable;
    private ListRichView.OnRefreshListener refreshListener;
    private boolean mIsScrolling = false;
    
    public DownRefreshControler(ListView mListView,Scroller mScroller,Drawable back,ProgressBar pb)
    {
		this.mScroller = mScroller;
		this.mListView = mListView;
		headViewManager = new DownRefreshHeadViewManager(mListView.getContext(), back,pb);
		// The header starts hidden by negative top padding set in its manager.
		mListView.addHeaderView(headViewManager.getView());
		state = DONE;
		isRefreshable = false;
    }
    
    private void changeHeaderViewByState() {
    	headViewManager.changeHeaderViewByState(state, isBack);
		// isBack holds for only one PULL_To_REFRESH display, so the reverse arrow animation plays
		// once.
		if (state == PULL_To_REFRESH && isBack) {
			isBack = false;
		} else if (state == REFRESHING) {
			Log.v(TAG, "刷新造成scroll");
			resetHeadViewPadding(state);
		} else if (state == DONE) {
			Log.v(TAG, "不需要刷新或者刷新完成造成scroll");
			resetHeadViewPadding(state);
		}
    }
    
    private void onRefresh() {
    	if (refreshListener != null) {
			refreshListener.onRefresh();
		}
    }
    
    public void destroy()
    {
    	refreshListener = null;
    }
    
    // 当ListView的第一个View改变时的回调函数
    public void onFirstVisibleItemChanged(int firstVisibleItem) {
    	this.firstItemIndex = firstVisibleItem;
    }
    
    // 由外部调用，刷新完成
    public void onRefreshComplete() {
    	state = DONE;
		changeHeaderViewByState();    
    }
    
    public void onScrollerStateChanged(int finalY, boolean computeScrollOffset) 
	{
    	// Each frame of the snap-back animation applies finalY as the header's top padding. Once
    	// the Scroller finishes, touch handling is allowed again.
    	if(mIsScrolling)
    	{
    		if(computeScrollOffset)
            {
    			headViewManager.setPadding(0, finalY, 0, 0);
            }
            else
            {
                mIsScrolling = false;
            }
    	}
    	else if(state==REFRESHING)
    	{
    		
    	}
		
	}

    public void onTouchEvent(MotionEvent event) {
    	if (!isRefreshable || mIsScrolling) {// 未设置刷新监听或头部正在回弹时不处理
			return;
		}
    	
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is only tracked when it starts with the first item visible.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getRawY();
				startX = (int) event.getRawX();
			}
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// On release a short pull cancels, and a full pull starts the refresh and notifies the
			// listener.
			if (state != REFRESHING) {
				if (state == PULL_To_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				if (state == RELEASE_To_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
			}
			isRecored = false;
			isBack = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getRawY();
			int tempX = (int) event.getRawX();
			// If the list only reached the top mid-gesture, the start point is taken here instead.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
				startX = tempX;
			}
			int ddy=tempY-startY;
			int ddx=tempX-startX;
			Log.d(TAG,ddy+"");
			if(ddx!=0)
			{
				// Integer division filters mostly horizontal moves: dy 30 and dx 40 give 0 and the
				// event is skipped, while dy 50 and dx 40 give 1 and it is handled. The check is
				// skipped when dx is 0.
				int kk=Math.abs(ddy/ddx);
				if(kk<1)break;
			}
			if (state != REFRESHING && isRecored ) {
				if (state == RELEASE_To_REFRESH) {
					// Keeps the list pinned at its top while the header is being pulled.
					mListView.setSelection(0);
					if (((tempY - startY) / RATIO < headViewManager.getHeight())
							&& (tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if ((tempY - startY) <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_To_REFRESH) {
					mListView.setSelection(0);
					// The threshold is the header's full height after the RATIO scaling: with
					// height 100, a 300px drag reaches RELEASE_To_REFRESH.
					if ((tempY - startY) / RATIO >= headViewManager.getHeight()) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if ((tempY - startY) <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) { 
					if ((tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				if(state == PULL_To_REFRESH || state == RELEASE_To_REFRESH)//下拉刷新时才触发scroll
				{
					// Padding is the scaled drag minus the header height: height 100 and a 150px
					// drag give 50 - 100 = -50, so half the header shows.
					headViewManager.setPadding(0,((tempY - startY) / RATIO)+(headViewManager.getHeight() * -1),0, 0);
				}	
			}
			break;
		}

    }
    
    public void resetHeadViewPadding(int state) {
		int headViewHeight = headViewManager.getHeight();
		// With an unmeasured header of height 0 there is nothing to animate, and mIsScrolling
		// stays false.
		if (headViewHeight != 0) {
			int finalY = 0;
			if (state == REFRESHING) {
				finalY = 0;
			} else if (state == DONE) {
				finalY = -headViewHeight;
			}
			mIsScrolling = true;
			// Animates from the current padding to 0 (fully shown) or -height (hidden) over 350
			// ms; with padding 40, DONE and height 100, the delta is -140.
			mScroller.startScroll(0, headViewManager.getPaddingTop(), 0,
					finalY - headViewManager.getPaddingTop(), 350);
			mListView.invalidate();
		}
	}
    
    public void setIsRefreshing()
    {
    	if (headViewManager!=null) {
			// Shows the refreshing header without calling the listener; padding is set to 0 at
			// once, the same target as the animation just started.
			state = REFRESHING;
			changeHeaderViewByState();
			headViewManager.setPadding(0, 0, 0, 0);
		}
    }
    
    public void setonRefreshListener(ListRichView.OnRefreshListener mOnRefreshListener) {
    	refreshListener = mOnRefreshListener;
		// Touch handling is enabled only from here on.
		isRefreshable = true;
	}
}
