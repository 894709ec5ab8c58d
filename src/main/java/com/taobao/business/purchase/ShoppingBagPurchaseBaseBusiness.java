/*
 * Sends a helper's request through ApiRequestMgr and delivers the result to the inherited
 * mRequestListener on the handler's thread. startRequest wraps the caller's context and apiId in
 * an ApiContextWrapper, and DataListenerImp receives the ApiResult asynchronously. The listener
 * posts it to the inherited mHandler as a what-0 message carrying a MessageWrapper. handleMessage
 * then picks onSuccess or onError, and those call the listener with the original context and
 * request type.
 */
package com.taobao.business.purchase;

import android.app.Application;
import android.os.Message;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.TaoLog;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.BaseRemoteBusiness.ApiContextWrapper;
import com.taobao.business.BaseRemoteBusiness.MessageWrapper;

public class ShoppingBagPurchaseBaseBusiness extends BaseRemoteBusiness{

	public ShoppingBagPurchaseBaseBusiness(Application application) {
		super(application);
	}
	
	/**
	 * Always returns true. Only what 0 with a MessageWrapper payload is dispatched, and when no
	 * listener is set the message is dropped without calling either callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = true;
		TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- handleMessage()");
		if (msg.obj != null && msg.obj instanceof MessageWrapper) {
			TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- handleMessage()"+"---1--");
			MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
			if (mRequestListener == null) {
				return flag;
			}
			switch (msg.what) {
			case 0:
				TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- handleMessage()"+"--2--");
				ApiResult apiResult = messageWrapper.apiResult;
				// Success needs both isSuccess and isApiSuccess to be true; if either is false,
				// onError receives the whole ApiResult.
				if (apiResult.isSuccess()) {
					TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- handleMessage()"+"--3-");
					if (apiResult.isApiSuccess()) {
						onSuccess(messageWrapper);
					} else {
						onError(messageWrapper);
					}
				} else {
					onError(messageWrapper);
				}
				break;
			}
		}
		return flag;
	}
	
	
	/**
	 * The listener gets only the result's data, not its error fields.
	 */
	protected void onSuccess(MessageWrapper messageWrapper) {
		TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onSuccess()");
		if (mRequestListener != null) {
			mRequestListener.onSuccess(this, 
					messageWrapper.context, messageWrapper.requestType,
					messageWrapper.apiResult.data);
		}
	}
	
	protected void onError(MessageWrapper messageWrapper) {
		TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onError()--");
		if (mRequestListener != null) {
			mRequestListener.onError(this, messageWrapper.context,
					messageWrapper.requestType, 
					messageWrapper.apiId, 
					messageWrapper.apiResult);
		}
	}
	
	
	/**
	 * Shorthand for a request with no post data.
	 */
	protected void startRequest(DLConnectorHelper helper, int apiId, String serverUrl, Object context){
		startRequest(helper, apiId, serverUrl, context, null);
	}
	
	protected void startRequest(DLConnectorHelper helper, int apiId, String serverUrl,
			Object context, byte[] postData) {

		// A null helper sends nothing, and no callback ever fires for that call.
		if (helper != null) {
			ApiContextWrapper apiWrapper = new ApiContextWrapper(this);
			apiWrapper.context = context;
			apiWrapper.requestType = apiId;
			
			ApiProperty property = new ApiProperty();
			property.setPostData(postData);
			ApiRequestMgr.getInstance().asyncConnect
				(helper, new DataListenerImp(this, apiWrapper) , property);
		}
	}

	/**
	 * Static nested class, so it holds its business in an explicit field to reach mHandler.
	 */
	static class DataListenerImp
	  implements AsyncDataListener
	{
	  ApiContextWrapper contextWrapper;
	  final ShoppingBagPurchaseBaseBusiness business;
 
	  DataListenerImp(ShoppingBagPurchaseBaseBusiness business, ApiContextWrapper contextWrapper)
	  {
		  this.business = business;
	      this.contextWrapper = contextWrapper;
	  }

	  /**
	   * If the business has no handler, the result is dropped. A null apiResult is only logged, so
	   * the listener is never told about it. Without a context wrapper, requestType falls back to
	   * -1 and context to null.
	   */
	  public void onDataArrive(ApiResult apiResult)
	  {
		  TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onDataArrive --");
		  if (business.mHandler != null)
	      {
	        int requestType = -1;
	        Object context = null;
	        if (contextWrapper != null)
	        {
	          requestType = contextWrapper.requestType;
	          context = contextWrapper.context;
	        }
	        if (apiResult == null)
	          TaoLog.Loge(getClass().getName(), "onDataArrive apiResult == null.");
	        else{
	        	TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onDataArrive --"+"ApiResult.errCode=="+apiResult.errCode);
	            Message message = Message.obtain();
	            // what 0 matches the only case handleMessage handles.
	            message.what = 0;
	            message.obj = new MessageWrapper(
	                business, null, null, requestType, context,
	                apiResult);
	            business.mHandler.sendMessage(message);
	        }
	      }
	  }

	  /**
	   * Progress updates are ignored.
	   */
	  public void onProgress(String paramString, int paramInt1, int paramInt2)
	  {
	  }

	}
}
