/*
 * Callback through which the drag source learns which view took the drop and whether it accepted
 * it.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.view.View;

public interface DragSourceListener {
  /**
   * 拖拽源
   */
  void onDropResult(View target, boolean success);
}
