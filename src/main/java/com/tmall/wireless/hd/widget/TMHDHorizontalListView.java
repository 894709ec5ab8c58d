/*
 * onLayout does all the work. It takes dx as the distance from currentX to nextX, drops children
 * that would leave either edge into removedViews, and fills the gaps on the right and then the
 * left with recycled views. It then lays the children side by side from displayOffset. A fling
 * drives nextX through the scroller, and layout reposts itself until the scroller stops. maxX
 * becomes known only once the last item has been measured.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out in one row and scrolls sideways. Only the views that
 * show are attached; views that scroll out go back to the adapter as convert views. Touches go
 * through HorizontalGestureListener; leftViewIndex is the adapter position just left of the first
 * child.
 */
public class TMHDHorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * -1 means no adapter item lies left of the first child; rightViewIndex is the next position
	 * to add on the right.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	/**
	 * nextX is the scroll target and currentX is the position the children were last laid out for.
	 */
	int nextX;
	private int currentX;
	/**
	 * maxX stays unbounded until the last item is added, so a fling toward the end cannot be
	 * clamped before then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * displayOffset is the first child's left edge; it goes negative while that child is partly
	 * off the left side.
	 */
	private int displayOffset = 0;
	private int selectedPosition = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * poll returns null when the queue is empty, so the adapter then creates a fresh view.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	boolean dataChanged = false;

	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	private final DataSetObserver dataObserver = new HorizontalDataObserver(this);

	public TMHDHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The scroller is recreated, so any fling in progress is dropped along with the positions.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The listener is also set on super, so AdapterView's performItemClick delivers the click.
		super.setOnItemClickListener(listener);
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Resetting after any adapter change leaves no child of the old adapter on screen.
		reset();
	}

	/** Drops every child and starts again at the first item. */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/** The shown view of the selected position (the first item until one is chosen), or null. */
	@Override
	public View getSelectedView() {
		// The child index is the position minus leftViewIndex minus 1. For example, with
		// leftViewIndex 4, position 7 is child 2, and getChildAt gives null when the position is
		// off screen.
		return getChildAt(selectedPosition - leftViewIndex - 1);
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
	}

	/** Moves the selection without calling the selection listener. */
	public void setSelectedPositionNoCallback(int position) {
		selectedPosition = position;
	}

	/**
	 * Callers that have no view at hand pass null: the shown view of that position is clicked;
	 * a position that is not shown clicks nothing.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (view == null) {
			view = getChildAt(position - leftViewIndex - 1);
			if (view == null) {
				return false;
			}
		}
		return super.performItemClick(view, position, id);
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST keeps each child no wider or taller than the list itself.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			// currentX was reset to 0, so dx becomes -oldCurrentX. The list is rebuilt from item 0
			// and laid out at the old scroll position in the same pass.
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping to the edges also finishes the scroller, which stops the reposting below; for
		// example, nextX -30 becomes 0.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// A positive dx moves the content right, toward the first item.
		int dx = currentX - nextX;
		// Removal runs first so its views can be recycled by the fill. Both steps test edges
		// shifted by dx, meaning where the children will stand after the move.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			// A running fling schedules another layout to take its next step.
			post(new LayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		View child = getChildAt(getChildCount() - 1);
		// With no children, both sides start filling from edge 0.
		fillListRight(child != null ? child.getRight() : 0, dx);
		child = getChildAt(0);
		fillListLeft(child != null ? child.getLeft() : 0, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// maxX is the scroll at which the last item's right edge meets the view's right
				// edge. For example, with currentX 0, rightEdge 1500 and width 1000, maxX is 500;
				// it is 0 when all items fit.
				maxX = Math.max(currentX + rightEdge - getWidth(), 0);
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// The new first child sits left of the old one, so the offset moves left by its width.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child that lies wholly past the left edge after the move is dropped, and the next
		// child takes its place, so the offset advances by the removed width.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Removing from the right leaves the first child, and so displayOffset, unchanged.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// The move is applied once here, and every child is placed flush against the one
			// before it.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event, even those a child consumed, because | evaluates
		// both sides.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops any fling, so the list holds still under the finger.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The velocity is negated so a leftward swipe raises nextX; the fling stays within 0
			// to maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
