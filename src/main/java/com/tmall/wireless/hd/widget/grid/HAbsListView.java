package com.tmall.wireless.hd.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.tmall.wireless.hd.Styleable;

/**
 * Base of the horizontal lists of this package: holds the adapter, the touch state that the
 * long-press, click and fling runners share (touchMode -1 rest, 0 down, 1 tap, 2 done, 4 fling),
 * the selector, and moves its children sideways as the user drags or flings. Subclasses lay the
 * children out.
 */
public abstract class HAbsListView extends AdapterView<ListAdapter> {
    static final String TAG = "HAbsListView";

    int touchMode = -1;
    int layoutMode;
    int motionPosition;
    int motionViewOriginalLeft;
    int motionViewNewLeft;
    int firstPosition;
    int itemCount;
    boolean dataChanged;
    ListAdapter adapter;
    Drawable selector;
    PerformLongPress pendingLongPress;

    private final Rect selectorRect = new Rect();
    private OnScrollListener onScrollListener;
    private int lastScrollState;

    public HAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HAbsListView);
        selector = a.getDrawable(Styleable.HAbsListView_listSelector);
        a.recycle();
        if (selector != null) {
            selector.setCallback(this);
        }
    }

    /** Lays the children out for the current adapter and firstPosition. */
    protected abstract void layoutChildren();

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        itemCount = adapter == null ? 0 : adapter.getCount();
        firstPosition = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return touchMode >= 0 ? getChildAt(motionPosition - firstPosition) : null;
    }

    @Override
    public void setSelection(int position) {
        firstPosition = Math.max(0, Math.min(position, itemCount - 1));
        requestLayout();
    }

    /** Declared here so that the runners of this package may read it. */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    void positionSelector(View sel) {
        selectorRect.set(sel.getLeft(), sel.getTop(), sel.getRight(), sel.getBottom());
        if (selector != null) {
            selector.setBounds(selectorRect);
        }
        invalidate();
    }

    void reportScrollStateChange(int newState) {
        if (newState != lastScrollState) {
            lastScrollState = newState;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    void clearScrollingCache() {
        setChildrenDrawingCacheEnabled(false);
    }

    boolean dispatchItemClick(View child, int position, long id) {
        return performItemClick(child, position, id);
    }

    /**
     * Moves the children by incrementalDeltaX (positive moves them right), no further than the
     * first child's left edge at the left padding and the last child's right edge at the right
     * padding. Records where the motion child ended in motionViewNewLeft. Returns true when an
     * edge stopped the move.
     */
    boolean trackMotionScroll(int deltaX, int incrementalDeltaX) {
        int count = getChildCount();
        if (count == 0) {
            return true;
        }
        int firstLeft = getChildAt(0).getLeft();
        int lastRight = getChildAt(count - 1).getRight();
        int delta = incrementalDeltaX;
        if (delta > 0 && firstPosition == 0) {
            delta = Math.min(delta, Math.max(0, getPaddingLeft() - firstLeft));
        } else if (delta < 0 && firstPosition + count >= itemCount) {
            delta = Math.max(delta, Math.min(0, getWidth() - getPaddingRight() - lastRight));
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        View motionView = getChildAt(motionPosition - firstPosition);
        if (motionView != null) {
            motionViewNewLeft = motionView.getLeft();
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, firstPosition, count, itemCount);
        }
        invalidate();
        return delta != incrementalDeltaX;
    }
}
