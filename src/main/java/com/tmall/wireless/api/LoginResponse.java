/*
 * Holds the login reply fields that parseData2 fills from the response JSON. On a check-code error
 * it also extracts the check-code id and image URL from the raw body.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends MtopResponse
{
  private List<String> cookies;
  private String ecode;
  private String loginKey;
  private String loginTime;
  private String nick;
  private String sid;
  private String ssoToken;
  private String time;
  private String token;
  private String topSession;
  private String userId;

  public LoginResponse(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }

  /**
   * Returns null, not an empty list, for a missing or empty array; for example, ["a","b"] gives a
   * two-element list.
   */
  private List<String> parseCookies(JSONArray paramJSONArray)
  {
    List<String> localObject = null;
    if ((paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      localObject = new ArrayList<String>();
      for (int i = 0; i < paramJSONArray.length(); i++)
        localObject.add(paramJSONArray.optString(i, ""));
    }
    return localObject;
  }

  @Override
  protected void parseData2(JSONObject paramJSONObject)
    throws JSONException
  {
    // sid, time, ecode, userId, nick, logintime and token are required, and getString throws
    // JSONException if any is missing. topSession, loginKey and ssoToken default to empty strings,
    // and cookies defaults to null.
    if (paramJSONObject != null)
    {
      this.sid = paramJSONObject.getString("sid");
      this.time = paramJSONObject.getString("time");
      this.ecode = paramJSONObject.getString("ecode");
      this.userId = paramJSONObject.getString("userId");
      this.nick = paramJSONObject.getString("nick");
      // The JSON key is the lowercase "logintime".
      this.loginTime = paramJSONObject.getString("logintime");
      this.token = paramJSONObject.getString("token");
      this.topSession = paramJSONObject.optString("topSession");
      this.loginKey = paramJSONObject.optString("loginKey");
      this.ssoToken = paramJSONObject.optString("ssoToken");
      this.cookies = parseCookies(paramJSONObject.optJSONArray("cookies"));
    }
  }

  public List<String> getCookies()
  {
    return this.cookies;
  }

  public String getEcode()
  {
    return this.ecode;
  }

  public String getNick()
  {
    return this.nick;
  }

  public String getSid()
  {
    return this.sid;
  }

  public String getSsoToken()
  {
    return this.ssoToken;
  }

  public String getToken()
  {
    return this.token;
  }

  public String getTopSession()
  {
    return this.topSession;
  }

  public String getUserId()
  {
    return this.userId;
  }

  /**
   * Reparses the raw body only for error code ERROR_NEED_CHECK_CODE, matched ignoring case, and
   * returns data.checkCodeId. Any other code, a missing data object or an unparseable body yields
   * an empty string.
   */
  public String getCheckCodeId()
  {
    if ("ERROR_NEED_CHECK_CODE".equalsIgnoreCase(getErrorCode()))
    {
      try
      {
        String str = getResponseBody();
        JSONObject localJSONObject = new JSONObject(str);
        str = localJSONObject.getJSONObject("data").optString("checkCodeId");
        return str;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return "";
  }

  /**
   * Follows the same rules as getCheckCodeId, but returns data.checkCodeUrl.
   */
  public String getCheckCodeUrl()
  {
    if ("ERROR_NEED_CHECK_CODE".equalsIgnoreCase(getErrorCode()))
    {
      try
      {
        String str1 = getResponseBody();
        JSONObject localJSONObject = new JSONObject(str1);
        String str2 = localJSONObject.getJSONObject("data").optString("checkCodeUrl");
        return str2;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return "";
  }
}
