/*
 * Turns a cart query response into a message with what 5, the same code ListLoadTask uses, so both
 * results take one handler path. On success it carries arg1 0 with the bag list, otherwise arg1 1
 * with details filled from the response, which may be null.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.api.BagListResponse;

class QueryResultTask implements Runnable {
	final CartManager owner;
	final BagListResponse result;
	
	QueryResultTask(CartManager owner, BagListResponse result) {
		this.owner=owner;
		this.result=result;
	}
	
	@Override
	public void run(){
		Message message = Message.obtain();
		message.what = 5;
		//判断返回结果是否成功
		if (result != null && result.isSuccess()) {
			message.arg1 = 0;
			message.obj = result.getBagList();
		} else {
			message.arg1 = 1;
			owner.fillMessageResult(message, result);
		}
		//将结果回传给活动线程
		owner.handler.sendMessage(message);
	}
}
