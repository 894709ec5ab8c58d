/*
 * Contract for a view that takes part in a drag: enter, over, exit, accept and drop callbacks
 * carry the source, a point relative to the target and the drag data, while the location and hit
 * rect methods let DragController hit-test it.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.graphics.Rect;

public interface DropTarget {

    void onDragEnter(DragSourceListener dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDragOver(DragSourceListener dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDragExit(DragSourceListener dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    boolean acceptsDrop(DragSourceListener dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDrop(DragSourceListener dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void getLocationOnScreen(int[] coordinates);

    /**
     * DragController subtracts these from the on-screen location when moving the hit rect into
     * screen space.
     */
    int getLocationX();

    int getLocationY();

    void getHitRect(Rect r);

}
