package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.util.TaoLog;

import com.taobao.business.BaseRemoteBusiness.ApiContextWrapper;
import com.taobao.business.BaseRemoteBusiness.MessageWrapper;

/**
 * Carries an async result back to the business as a message with what 0, the only code
 * handleMessage acts on.
 */
class ShoppingBagPurchaseBaseBusiness$DataListenerImp
  implements AsyncDataListener
{
  ApiContextWrapper contextWrapper;
  final ShoppingBagPurchaseBaseBusiness business;
 
  ShoppingBagPurchaseBaseBusiness$DataListenerImp(ShoppingBagPurchaseBaseBusiness business, ApiContextWrapper contextWrapper)
  {
	  this.business = business;
      this.contextWrapper = contextWrapper;
  }

  public void onDataArrive(ApiResult apiResult)
  {
	  TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onDataArrive --");
	  // Without a handler the result is dropped silently.
	  if (business.mHandler != null)
      {
        // -1 and null are used when no context wrapper was given.
        int requestType = -1;
        Object context = null;
        if (contextWrapper != null)
        {
          requestType = contextWrapper.requestType;
          context = contextWrapper.context;
        }
        // A null result is only logged and no message is sent, so the listener gets neither
        // onSuccess nor onError.
        if (apiResult == null)
          TaoLog.Loge(getClass().getName(), "onDataArrive apiResult == null.");
        else{
        	TaoLog.Logd("test", "ShoppingBagPurchaseBaseBusiness-- onDataArrive --"+"ApiResult.errCode=="+apiResult.errCode);
            Message message = Message.obtain();
            message.what = 0;
            message.obj = new MessageWrapper(
                business, null, null, requestType, context,
                apiResult);
            business.mHandler.sendMessage(message);
        }
      }
  }

  public void onProgress(String paramString, int paramInt1, int paramInt2)
  {
  }

}
