/*
 * Runs a horizontal fling frame by frame: fling() seeds a Scroller, sets touchMode to 4 and posts
 * this task, and each run() feeds the scroller's change since the last frame to trackMotionScroll.
 * The task reposts itself while the scroller has more and the reference child moved as expected;
 * otherwise it sets touchMode to -1, reports scroll state 0 and clears the scrolling cache.
 */
package com.tmall.wireless.hd.widget.grid;

import android.util.Log;
import android.view.View;
import android.widget.Scroller;

/**
 * 惯性滚动运行器
 */
class FlingRunnable implements Runnable {
    final HAbsListView listView;
    private Scroller scroller;
    private int lastX;
    public FlingRunnable(HAbsListView view) {
        listView = view;
        scroller = new Scroller(listView.getContext());
    }

    // 结束惯性滚动
    private void endFling() {
        // 将状态进行重置
        listView.touchMode = -1;

        // 通知滚动状态变为空闲
        listView.reportScrollStateChange(0);
        listView.clearScrollingCache();
    }

    public void fling(int velocityX) {
        // 初始化scroller的各种动画参数
        lastX = (velocityX < 0) ? Integer.MAX_VALUE : 0;
        scroller.fling(lastX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0,
                Integer.MAX_VALUE);
        listView.touchMode = 4;
        listView.post(this);
    }

    @Override
    public void run() {
        Log.d(HAbsListView.TAG, "run FlingRunnable.");
        // 如果不是fling状态，就不滚
        if (listView.touchMode != 4) {
            return;
        }

        // 如果没有条目或者没有children，直接结束
        if (listView.itemCount == 0 || listView.getChildCount() == 0) {
            endFling();
            return;
        }

        final Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();

        // lastX - x is the opposite of the velocity's sign: x falling from 1000 to 970 gives delta
        // +30, which takes the first-child branch.
        int delta = lastX - x;
        // Pretend that each frame of a fling scroll is a touch scroll
        if (delta > 0) {
            // delta为正，以第一个可见child为参照
            listView.motionPosition = listView.firstPosition;
            View child = listView.getChildAt(0);
            listView.motionViewOriginalLeft = child.getLeft();
            // Caps one frame's step at the inner width minus 1: width 500 with padding 10 and 10
            // allows at most 479.
            delta = Math.min(listView.getWidth() - listView.getPaddingRight()
                            - listView.getPaddingLeft() - 1, delta);
        } else {
            // delta为负，以最后一个可见child为参照
            final int offsetToLast = listView.getChildCount() - 1;
            listView.motionPosition = listView.firstPosition + offsetToLast;
            View child = listView.getChildAt(offsetToLast);
            listView.motionViewOriginalLeft = child.getLeft();
            // Mirrors the positive cap, so with inner width 480 delta can fall no lower than -479.
            delta = Math
                    .max(-(listView.getWidth() - listView.getPaddingRight()
                            - listView.getPaddingLeft() - 1), delta);
        }
        listView.trackMotionScroll(delta, delta);
        final View motionView = listView.getChildAt(listView.motionPosition
                - listView.firstPosition);
        // The fling goes on only while the scroller has more and the reference child is gone or
        // sits at motionViewNewLeft; otherwise it ends.
        if (more
                && ((motionView == null || motionView.getLeft() == listView.motionViewNewLeft))) {
            // 表明需要更多的滚动
            // Keep on drawing until the animation has finished.
            listView.invalidate();
            // Storing x makes the next delta cover only one frame.
            lastX = x;
            listView.post(this);
        } else {
            // 无法继续滚了，结束这次缓动
            // No more scrolling to do. Finish the fling.
            endFling();
        }
    }
}
