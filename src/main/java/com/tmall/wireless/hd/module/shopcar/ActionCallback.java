/*
 * Callback with one no-argument method, run when a confirmation dialog's first button is chosen.
 */
package com.tmall.wireless.hd.module.shopcar;

//接口类，回调函数
interface ActionCallback {
	void run();
}
