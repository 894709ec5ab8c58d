/*
 * Draws a floating section header over the top rows of a list. The adapter must implement
 * PinnedHeaderAdapter; for the first visible position it reports whether the header is hidden,
 * shown at the top, or being pushed up by the next section, and it fills the header with content
 * and alpha. onMeasure records the specs used to size the header, and onLayout places it and calls
 * configureHeaderView. dispatchDraw paints the header above the rows, and dispatchTouchEvent
 * offers touches inside it to the header before the list sees them.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

public class PinnedHeaderListRichView extends ListRichView {

    private static final int MAX_ALPHA = 255;
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * Set by configureHeaderView. It decides whether dispatchDraw paints the header and whether
     * touches are routed to it.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * These are the specs from the last onMeasure that saw a header. measureHeadView reuses them
     * so the header is re-measured under the same constraints, and they stay 0 until such a pass
     * runs.
     */
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;
    
    public PinnedHeaderListRichView(Context context) {
        super(context);
    }
    public PinnedHeaderListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PinnedHeaderListRichView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Returns at once when there is no header view. Otherwise mAdapter must already be set through
     * setAdapter, because both the state and the content come from it.
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                measureHeadView();
                
                // 位置未变时不重新layout
                if (mHeaderView.getTop() != 0) {
                	mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                
                mHeaderViewVisible = true;
                break;
            }
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // With no laid-out child there is no edge to push against, so the visibility flag
                // keeps its previous value.
                View firstView = getChildAt(0);
                if (firstView == null) {
                	break;
                }
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // The header slides up by the amount the first child's bottom falls short of the
                // header's laid-out height, and it fades in proportion. For example, height 40 and
                // bottom 30 give y = -10 and alpha = 255 * 30 / 40 = 191. Once the bottom reaches
                // 40, the header sits at 0 and is fully opaque.
                if (bottom < headerHeight && headerHeight > 0) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                
                measureHeadView();
                
                // 位置未变时不重新layout
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so that it covers them.
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
    
    private boolean mLastHeaderDown = false;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (mHeaderViewVisible) {
            boolean down = false;
            int x = (int)ev.getX();
            int y = (int)ev.getY();
            
            // The hit area runs from the top down to the header's current bottom, which is less
            // than its height while it is pushed up.
            Rect validRect = new Rect(0, 0, mHeaderViewWidth, mHeaderView.getBottom());
            down = validRect.contains(x, y);
            // A touch inside the header goes to it first, and the list sees the touch only if the
            // header does not consume it. When the finger is outside after a down that landed on
            // the header, the header loses its pressed state so it does not stay highlighted.
            if (down) {
                ret = mHeaderView.dispatchTouchEvent(ev);
                invalidate(validRect);
            } else if (mLastHeaderDown) {
                mHeaderView.dispatchWindowFocusChanged(false);
                mHeaderView.setPressed(false);
                invalidate(validRect);
                mLastHeaderDown = false;
            }
            
            int action = ev.getAction();
            // Only ACTION_DOWN decides whether the gesture started on the header.
            if (action == MotionEvent.ACTION_DOWN) {
                mLastHeaderDown = down;
            }
        }
        if (ret == false) {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }
    
    public void measureHeadView() {
        if (mHeaderView == null) {
            return;
        }
        measureChild(mHeaderView, mWidthMeasureSpec, mHeightMeasureSpec);
        mHeaderViewWidth = mHeaderView.getMeasuredWidth();
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Each layout pass resets the header to the top. configureHeaderView then moves or
            // hides it for the current first visible position.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mWidthMeasureSpec = widthMeasureSpec;
            mHeightMeasureSpec = heightMeasureSpec;
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus == false && mHeaderView != null) {
            // Loss of window focus is forwarded to the header, matching the release done in
            // dispatchTouchEvent.
            mHeaderView.dispatchWindowFocusChanged(false);
        }
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter implements PinnedHeaderAdapter.
        mAdapter = (PinnedHeaderAdapter)adapter;
    }
    
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
    }

    public interface PinnedHeaderAdapter {
        
        /**
         * 处于这个状态的头隐藏起来
         */
        static final int PINNED_HEADER_GONE = 0;
        
        /**
         * 头可见
         */
        static final int PINNED_HEADER_VISIBLE = 1;
        
        /**
         * 头被下一个头挤上去，卷上去
         */
        static final int PINNED_HEADER_PUSHED_UP = 2;
        
        /** 
         * 获取头状态[0，1，2]
         * @param firstVisibleItemIndex
         * @return
         */
        int getPinnedHeaderState(int firstVisibleItemIndex);
        
        /**
         * 配置pinned header
         * 
         * @param pinnedHeader
         * @param firstVisibleItemIndex
         * @param alpha
         */
        void configurePinnedHeader(View pinnedHeader, int firstVisibleItemIndex, int alpha);
    }
    
}
