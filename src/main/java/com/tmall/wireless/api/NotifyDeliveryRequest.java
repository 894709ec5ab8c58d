/*
 * Sends a notify-delivery call that carries only the order id given to setOrderId. execute adds
 * the id at send time, and the raw reply is wrapped in NotifyDeliveryResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class NotifyDeliveryRequest extends MtopRequest2
{
  private String orderId;

  public NotifyDeliveryRequest()
  {
    super("com.taobao.mtop.trade.notifyDelivery", false);
  }

  @Override
  public ApiResponse2 execute()
  {
    // No version system parameter is added here, unlike in the login and app-token requests.
    addDataParam("orderId", this.orderId);
    return super.execute();
  }

  @Override
  protected MtopResponse parseResponse(byte[] paramArrayOfByte)
  {
    return new NotifyDeliveryResponse(paramArrayOfByte);
  }

  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }
}
