/*
 * Builds the app-token call: execute adds version "*" and the key set by setKey at send time, then
 * sends through the base class, and parseResponse wraps the raw reply bytes in an AuthKeyResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class GetAppTokenRequest extends MtopRequest2
{
  private String key;

  public GetAppTokenRequest()
  {
    super("com.taobao.client.sys.getAppToken", false);
  }

  @Override
  public ApiResponse2 execute()
  {
    addSystemParam("v", "*");
    addDataParam("key", this.key);
    return super.execute();
  }

  @Override
  protected MtopResponse parseResponse(byte[] paramArrayOfByte)
  {
    return new AuthKeyResponse(paramArrayOfByte);
  }

  public void setKey(String paramString)
  {
    this.key = paramString;
  }
}
