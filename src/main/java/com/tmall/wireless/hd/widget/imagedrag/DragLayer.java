/*
 * Frame layout that hands touch interception, touch handling, key dispatch and unhandled focus
 * moves to its DragController, and holds a GridView reference for callers. setDragController must
 * run before any event arrives, since each override dereferences the controller.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

public class DragLayer extends FrameLayout implements DragEndListener {

    DragController dragController;
    GridView gridView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDragEnd() {
        // When a drag ends, the controller's drop target list is replaced, so the next drag starts
        // with no targets.
        dragController.clearDropTargets();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are swallowed while a drag is active and otherwise dispatched normally.
        return dragController.onKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    public GridView getGridView() {
        return gridView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragController.onTouchEvent(event);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    public void setGridView(GridView listView) {
        gridView = listView;
    }

}
