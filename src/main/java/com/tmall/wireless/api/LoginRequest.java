/*
 * Builds the login call from fields filled through the setters and hands the raw reply to
 * LoginResponse. execute copies the fields into parameters at the moment it runs, so every setter
 * must be called first. token, username, password, appKey and topToken go to addDataParam whatever
 * their value, while the device id and the check-code pair are added only when non-empty.
 */
package com.tmall.wireless.api;

import android.text.TextUtils;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.utils.DeviceIdLoader;

public class LoginRequest extends MtopRequest2
{
  private String appKey;
  private String checkCode;
  private String checkCodeId;
  private String password;
  private String token;
  private String topToken;
  private String username;

  public LoginRequest()
  {
    super("com.taobao.client.sys.login", false);
  }

  @Override
  public ApiResponse2 execute()
  {
    addSystemParam("v", "v3");
    String str = DeviceIdLoader.getDeviceId();
    // An empty device id is left out rather than sent blank.
    if (!TextUtils.isEmpty(str))
      addSystemParam("deviceId", str);
    addDataParam("token", this.token);
    addDataParam("username", this.username);
    addDataParam("password", this.password);
    addDataParam("appKey", this.appKey);
    addDataParam("topToken", this.topToken);
    // The check-code fields are sent only on a retry that supplies them, for example after
    // LoginResponse.getCheckCodeId returned a non-empty id.
    if (!TextUtils.isEmpty(this.checkCodeId))
      addDataParam("checkCodeId", this.checkCodeId);
    if (!TextUtils.isEmpty(this.checkCode))
      addDataParam("checkCode", this.checkCode);
    // needSSOToken is always "true", which matches the ssoToken that LoginResponse reads from the
    // reply.
    addDataParam("needSSOToken", "true");
    return super.execute();
  }

  @Override
  protected MtopResponse parseResponse(byte[] paramArrayOfByte)
  {
    return new LoginResponse(paramArrayOfByte);
  }

  public void setAppKey(String paramString)
  {
    this.appKey = paramString;
  }

  public void setCheckCode(String paramString)
  {
    this.checkCode = paramString;
  }

  public void setCheckCodeId(String paramString)
  {
    this.checkCodeId = paramString;
  }

  public void setPassword(String paramString)
  {
    this.password = paramString;
  }

  public void setToken(String paramString)
  {
    this.token = paramString;
  }

  public void setTopToken(String paramString)
  {
    this.topToken = paramString;
  }

  public void setUsername(String paramString)
  {
    this.username = paramString;
  }
}
