/*
 * Callback through which the adapter reports a tapped order row and its data.
 */
package com.tmall.wireless.hd.module.purchase;

public interface OrderActionListener {
    void onItemAction(int itemType, Object data);
}
