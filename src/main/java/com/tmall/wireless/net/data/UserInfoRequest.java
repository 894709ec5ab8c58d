/*
 * Issues a user.info call with one integer business param, value, which is 0 unless setValue is
 * called before send; the reply is parsed as a UserInfoResponse.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class UserInfoRequest
  extends YaRequest
{
  private int value;
  
  public UserInfoRequest()
  {
    super("user.info", true);
  }
  
  @Override
  protected YaResponse parseResponse(byte[] data)
  {
    return new UserInfoResponse(data);
  }
  
  @Override
  public YaResponse send()
  {
    addBusinessParam("value", Integer.valueOf(this.value));
    return super.send();
  }
  
  public void setValue(int value)
  {
    this.value = value;
  }
}
