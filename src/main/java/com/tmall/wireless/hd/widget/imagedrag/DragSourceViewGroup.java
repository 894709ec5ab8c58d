/*
 * A FrameLayout that can act as a drag source: DragController's drop step reports to it through
 * onDropResult which target view took the data and whether it was accepted.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DragSourceViewGroup extends FrameLayout implements DragSourceListener {

    public DragSourceViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDropResult(View target, boolean success) {
    }

    public void setDragController(DragController dragController) {
    }
}
