/*
 * Tracks one drag on screen coordinates fed by a host view's intercept and touch callbacks.
 * ACTION_DOWN refreshes the display size used to clamp raw touch points; while dragging, each move
 * repositions the floating DragView and finds the topmost DropTarget under the finger, sending
 * enter, over and exit calls as the target changes. On release it drops onto the target found
 * there, reports the result to the drag source and resets state; cancel only resets.
 * currentTarget, the reused rect and offset array, and the dragging flag are shared across these
 * calls.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * DragController负责执行拖动，分发事件给DropTarget
 */
public class DragController {

  // 拖拽结束时的回调
  private DragEndListener dragEndListener;

  // 是否正在拖拽
  private boolean dragging;

  // 屏幕坐标
  private float lastX;
  private float lastY;
  private float downX;
  private float downY;
  private View sourceView;
  private DragSourceListener dragSourceListener;
  private DragView dragView;

  // 处理未消费的焦点移动
  private View dragLayer;

  // 拖动时的数据实体
  private Object dragInfo;

  // 查找拖放目标时复用的矩形
  private Rect dragRect = new Rect();

  // 目标View中的拖拽之间的偏移
  private final int[] targetOffset = new int[2];

  private DisplayMetrics displayMetrics = new DisplayMetrics();

  // 当前的拖放目标列表
  private ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();

  // 记录触摸事件的速度
  private VelocityTracker velocityTracker;
  // 手指当前所在的拖放目标
  private DropTarget currentTarget;

  private Context context;

  public static int STATE_IDLE = 0;

  public static int STATE_ACTIVE = 1;

  /**
   * Keeps a coordinate inside [min, max): on a 1080-pixel-wide screen, x 1100 becomes 1079 and x
   * -5 becomes 0.
   */
  private static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    } else if (value >= max) {
      return max - 1;
    } else {
      return value;
    }
  }

  public DragController(Context context) {
    this.context = context;
  }

  /**
   * Scans from the last target to the first, so a later-added target wins where hit rects overlap.
   * The hit rect is moved by the target's screen location minus getLocationX/Y. On a hit, offsetPx
   * is rewritten to the point relative to the target's screen origin: target at (100, 200), touch
   * at (130, 260) gives (30, 60).
   */
  private DropTarget findDropTarget(int x, int y, int[] offsetPx) {
    final Rect r = dragRect;
    final ArrayList<DropTarget> targets = dropTargets;
    for (int i = targets.size() - 1; i >= 0; i--) {
      DropTarget target = targets.get(i);

      target.getHitRect(r);
      // 获取target在屏幕中的位置
      target.getLocationOnScreen(offsetPx);
      r.offset(offsetPx[0] - target.getLocationX(), offsetPx[1] - target.getLocationY());

      if (r.contains(x, y)) {
        offsetPx[0] = x - offsetPx[0];
        offsetPx[1] = y - offsetPx[1];
        return target;
      }
    }

    return null;
  }

  /**
   * The found target gets onDragExit before the acceptance check, then either onDrop with a
   * positive result or only a negative result for the source; this returns false only when no
   * target lies under the point.
   */
  private boolean drop(float x, float y) {
    final int[] targetCoordinates = targetOffset;
    final DropTarget dropTarget = findDropTarget((int) x, (int) y, targetCoordinates);
    boolean isAccept = false;
    if (dropTarget != null) {
      dropTarget.onDragExit(dragSourceListener, targetCoordinates[0], targetCoordinates[1], (int) lastX, (int) lastY, dragView, dragInfo);
      if (dropTarget.acceptsDrop(dragSourceListener, targetCoordinates[0], targetCoordinates[1], (int) lastX, (int) lastY, dragView, dragInfo)) {
        dropTarget.onDrop(dragSourceListener, targetCoordinates[0], targetCoordinates[1], (int) lastX, (int) lastY, dragView, dragInfo);
        dragSourceListener.onDropResult((View) dropTarget, true);
        isAccept = true;
      } else {
        dragSourceListener.onDropResult((View)dropTarget,false);
        isAccept = true;
      }
    }
    return isAccept;
  }

  /**
   * Does nothing unless a drag is active; it shows the source view again, notifies the end
   * listener and removes the floating view.
   */
  private void resetDragState() {
    if (dragging) {
      dragging = false;
      if (sourceView != null) {
        sourceView.setVisibility(View.VISIBLE);
      }
      if (dragEndListener != null) {
        dragEndListener.onDragEnd();
      }

      if (dragView != null) {
        dragView.removeFromWindow();
        dragView = null;
      }
    }
  }

  /**
   * The tracker is obtained once and reused for every later event.
   */
  private void trackVelocity(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  private void updateDisplayMetrics() {
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
  }

  public void cancelDrag() {
    resetDragState();
  }

  public boolean onKeyEvent(KeyEvent event) {
    return dragging;
  }

  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    trackVelocity(event);

    if (action == MotionEvent.ACTION_DOWN) {
      // Screen size is read only on ACTION_DOWN, so clamping for the rest of the gesture uses that
      // size.
      updateDisplayMetrics();
    }

    final int screenX = clamp((int) event.getRawX(), 0, displayMetrics.widthPixels);
    final int screenY = clamp((int) event.getRawY(), 0, displayMetrics.heightPixels);

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      downX = screenX;
      downY = screenY;
      currentTarget = null;
      break;
    case MotionEvent.ACTION_UP:
      if (dragging) {
        drop(screenX, screenY);
      }
      // Reset follows every ACTION_UP, so the drag state is cleared whether or not a drop target
      // was found.
      resetDragState();
      break;
    case MotionEvent.ACTION_CANCEL:
      cancelDrag();
      break;
    }
    // A true result makes the host route the rest of the gesture to onTouchEvent.
    return dragging;
  }

  public boolean dispatchUnhandledMove(View focused, int direction) {
    // Gives false when no drag layer is set.
    return dragLayer != null && dragLayer.dispatchUnhandledMove(focused, direction);
  }

  public void clearDropTargets() {
    // A new empty list takes the place of the old one.
    dropTargets = new ArrayList<DropTarget>();
  }

  /**
   * Consumes every event while dragging and ignores all when not. The floating view follows the
   * raw position, while hit testing uses the clamped one.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (!dragging) {
      return false;
    }

    trackVelocity(event);
    final int action = event.getAction();
    final int screenX = clamp((int) event.getRawX(), 0, displayMetrics.widthPixels);
    final int screenY = clamp((int) event.getRawY(), 0, displayMetrics.heightPixels);

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      downX = screenX;
      downY = screenY;
      break;
    case MotionEvent.ACTION_MOVE:
      dragView.moveTo((int) event.getRawX(), (int) event.getRawY());

      final int[] coordinates = targetOffset;
      DropTarget targetView = findDropTarget(screenX, screenY, coordinates);
      if (targetView != null) {
        // The same target again gets onDragOver; a new one sends onDragExit to the old target
        // first, then onDragEnter to the new.
        if (currentTarget == targetView) {
          targetView.onDragOver(dragSourceListener, coordinates[0], coordinates[1], (int) lastX, (int) lastY, dragView,
              dragInfo);
        } else {
          // 在新的目标View，发送离开和进入事件
          if (currentTarget != null)
            currentTarget.onDragExit(dragSourceListener, coordinates[0], coordinates[1], (int) lastX, (int) lastY,
                dragView, dragInfo);

          targetView.onDragEnter(dragSourceListener, coordinates[0], coordinates[1], (int) lastX, (int) lastY,
              dragView, dragInfo);
        }
      } else if (currentTarget != null)
        currentTarget.onDragExit(dragSourceListener, coordinates[0], coordinates[1], (int) lastX, (int) lastY, dragView,
            dragInfo);

      // Recording null here means leaving every target sends onDragExit only once.
      currentTarget = targetView;
      break;
    case MotionEvent.ACTION_UP:
      if (dragging) {
        drop(screenX, screenY);
      }
      resetDragState();
      break;
    case MotionEvent.ACTION_CANCEL:
      cancelDrag();
    }
    return true;
  }
}
