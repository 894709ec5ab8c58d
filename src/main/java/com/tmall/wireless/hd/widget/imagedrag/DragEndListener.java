package com.tmall.wireless.hd.widget.imagedrag;

/**
 * 拖拽结束的接口
 */
interface DragEndListener {
  /**
   * 拖拽结束的接口
   */
  void onDragEnd();
}
