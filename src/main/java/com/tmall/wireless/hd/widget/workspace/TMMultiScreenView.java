/*
 * Every child gets the pager's full size and sits one width to the right of the one before, so a
 * screen is shown by setting the horizontal scroll offset to screen × width. snapToScreen starts a
 * Scroller animation that computeScroll advances frame by frame. For touches,
 * onInterceptTouchEvent takes the gesture from the children once the finger passes the touch slop;
 * onTouchEvent then scrolls with the finger and on release snaps by fling speed or to the nearest
 * screen. autoRoll reschedules message 0 on autoRollHandler, which is first posted on attach and
 * removed on detach.
 */
package com.tmall.wireless.hd.widget.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-size screens, one per child (the home screen's banners). A drag or
 * fling moves to the next or previous screen; while attached it rolls on by itself every
 * autoRollDelay ms, and a touch holds the roll. A tap that no child takes clicks the current
 * screen.
 */
public class TMMultiScreenView extends ViewGroup {
	/**
	 * Pixels per second, since the tracker is asked for velocity per 1000 ms; a faster release
	 * turns one page however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Only drives the snap animation; computeScroll copies its position into the scroll offset.
	 */
	final Scroller scroller;
	final ScrollHandler autoRollHandler = new ScrollHandler(this);
	/** 1 while a finger is down: the roll waits. */
	int autoRollState = 0;
	/**
	 * Milliseconds between rolls, read each time a roll is scheduled, so a change applies from the
	 * next schedule on.
	 */
	long autoRollDelay = 5000;
	int autoRollStep = 1;
	boolean clickSuppressed = false;

	/**
	 * Set as soon as a snap starts, so during the animation it names the screen being scrolled to,
	 * not the one under the finger.
	 */
	private int currentScreen = 0;
	private int touchSlop;
	private float lastX;
	/**
	 * Once true, onInterceptTouchEvent steals the gesture from the children and onTouchEvent
	 * follows the finger.
	 */
	private boolean dragging;
	private VelocityTracker velocityTracker;
	private PerformClickRunnable performClick;
	private PageChangeListener pageChangeListener;

	public TMMultiScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void setOnScreenChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured exactly at the pager's size, which makes each screen one pager
		// width wide.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// With width 480, child 2 spans 960 to 1440; the scroll offset decides which child is
			// visible.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a resize the offset jumps to the current screen at the new width, but not
		// mid-animation, where it would fight the scroller.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Stopping the scroller keeps computeScroll from moving on toward a screen that no longer
		// exists.
		scroller.forceFinished(true);
		currentScreen = 0;
		scrollTo(0, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		autoRollHandler.sendEmptyMessageDelayed(0, autoRollDelay);
	}

	@Override
	protected void onDetachedFromWindow() {
		autoRollHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/** Moves step screens on, wrapping past the last, and schedules the next roll. */
	void autoRoll(int step) {
		int count = getChildCount();
		if (count > 1) {
			// Wraps by modulo: with 4 screens, on screen 3 with step 1, (3 + 1) % 4 gives 0.
			snapToScreen((currentScreen + step) % count);
		}
		// Clearing queued messages first leaves exactly one roll pending even if autoRoll runs
		// while another is queued.
		autoRollHandler.removeMessages(0);
		autoRollHandler.sendEmptyMessageDelayed(0, autoRollDelay);
	}

	public void snapToScreen(int screen) {
		// Clamps to 0..count-1; with no children, min gives -1 and max lifts it to 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, capped at 600: a 300 px move takes 300
		// ms, a 1000 px move 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
		int from = currentScreen;
		currentScreen = screen;
		invalidate();
		if (pageChangeListener != null) {
			// The listener hears of the change when the animation starts, not when it ends.
			pageChangeListener.onPageScrolled(from, screen, false);
			pageChangeListener.onPageSelected(screen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Redrawing is requested again until the scroller reports it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch that lands while the page is still moving counts as a drag at once, so no
			// child gets a tap on a moving page.
			dragging = !scroller.isFinished();
			autoRollState = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX moves only after the slop is passed, so slow creeping adds up until it crosses
			// touchSlop.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			autoRollState = 0;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// One tracker per gesture: obtained on the first event and recycled on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			autoRollState = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = lastX - ev.getX();
			if (dragging || Math.abs(dx) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
				// The offset is kept between the first and the last screen's left edge, so there
				// is no overscroll.
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				scrollTo((int) Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			autoRollState = 0;
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (dragging) {
				dragging = false;
				int width = Math.max(1, getWidth());
				// A positive velocity means the finger moved right, which reveals the previous
				// screen.
				if (velocity > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					// A slow release rounds to the nearest screen: width 480 and scrollX 700 give
					// (700 + 240) / 480 = 1.
					snapToScreen((getScrollX() + width / 2) / width);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// The runnable is created once and reused for every tap.
				if (performClick == null) {
					performClick = new PerformClickRunnable(this);
				}
				performClick.recordAttachCount();
				// Posting defers the click until after this touch event has been handled.
				post(performClick);
			}
			break;
		}
		return true;
	}

	/** Widened to this package for PerformClickRunnable. */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	/** A click on the pager is a click on the screen it shows. */
	@Override
	public boolean performClick() {
		View screen = getChildAt(currentScreen);
		// When the index has no child, for example with no children at all, the pager's own click
		// runs instead.
		return screen != null ? screen.performClick() : super.performClick();
	}
}
