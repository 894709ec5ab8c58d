/*
 * Builds a signed request URL from fixed client fields given to the constructor and from the
 * public api field, which callers set directly. addParams collects extra query parameters, and
 * addDataParam collects fields for a JSON data payload. generalRequestUrl serializes the data and
 * signs it with SecretUtil, using the context from TBCompMgr, then appends every value as a query
 * parameter. Set api and all parameters before calling it, since getSign receives api, v, imei,
 * imsi, data, time and ecode when present.
 */
package com.taobao.mtop.components.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.taobao.util.MyUrlEncoder;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.mtop.components.comp.TBCompMgr;
import com.taobao.securityjni.SecretUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaoApiRequest
{
  private String appKey = null;
  public String api = null;
  private String charset = "UTF-8";
  private HashMap<String, String> dataParams = new HashMap<String, String>();
  private String ecode = null;
  private String imei = null;
  private String imsi = null;
  private HashMap<String, String> params = new HashMap<String, String>();
  private String sid = null;
  private String time = null;
  private String ttid = null;
  private String v = null;

  public TaoApiRequest(String appKey, String ttid, String sid, String ecode, String v, String imei, String imsi)
  {
    // Defaults time to the current Unix time in whole seconds as a string, so 12345678 ms gives
    // 12345.
    this(appKey, ttid, sid, ecode, v, imei, imsi, String.valueOf(new Date().getTime() / 1000L));
  }

  public TaoApiRequest(String appKey, String ttid, String sid, String ecode, String v, String imei, String imsi, String time)
  {
    this.appKey = appKey;
    this.ttid = ttid;
    this.sid = sid;
    this.ecode = ecode;
    this.v = v;
    this.imei = imei;
    this.imsi = imsi;
    this.time = time;
  }

  public void addDataParam(String key, String value)
  {
    // Null keys or values are dropped, and a repeated key overwrites the earlier value.
    if ((key == null) || (value == null))
      return;
    this.dataParams.put(key, value);
  }

  public void addDataParam(Map<String, String> map)
  {
    if (map == null)
      return;
    // Each entry goes through the single-pair overload, so the same null filtering applies.
    Object[] entries = map.entrySet().toArray();
    for (int i = 0; i < entries.length; i++)
      addDataParam((String)((Map.Entry)entries[i]).getKey(), (String)((Map.Entry)entries[i]).getValue());
  }

  public void addParams(String key, String value)
  {
    if ((key == null) || (value == null))
      return;
    this.params.put(key, value);
  }

  public void addParams(Map<String, String> map)
  {
    if (map == null)
      return;
    Object[] entries = map.entrySet().toArray();
    for (int i = 0; i < entries.length; i++)
      addParams((String)((Map.Entry)entries[i]).getKey(), (String)((Map.Entry)entries[i]).getValue());
  }

  public String generalRequestUrl(String url)
  {
    if ((url == null) || (url.length() == 0))
      return "";
    Uri uri = Uri.parse(url);
    Uri.Builder builder = uri.buildUpon();
    String path = uri.getPath();
    if ((path == null) || (path.length() == 0))
      builder.appendPath("");
    // The JSON is built once and used both for signing and as the data parameter, so the payload
    // that is sent matches the one that was signed. It stays null when no data fields were added.
    String data = null;
    if (this.dataParams.size() > 0)
      data = new JSONObject(this.dataParams).toString();
    Context context = TBCompMgr.getInstance().getContext();
    String sign = "";
    // With no context, or when signing throws, the URL is still built, with an empty sign
    // parameter.
    if (context != null)
    {
      try
      {
        SecretUtil secretUtil = new SecretUtil((ContextWrapper)context);
        // An empty ecode selects the getSign overload that does not take it.
        if (TextUtils.isEmpty(this.ecode))
          sign = secretUtil.getSign(this.api, this.v, this.imei, this.imsi, data, this.time);
        else
          sign = secretUtil.getSign(this.api, this.v, this.imei, this.imsi, data, this.ecode, this.time);
      }
      catch (Exception e)
      {
        TaoLog.Logd("TMALL", "Sign error: " + e.toString());
        sign = "";
      }
    }
    // Parameters appear in this order: api, v, t, ttid, imei, imsi, the custom params in HashMap
    // order, data, appKey, sid, then sign. api, t and sid are omitted when null.
    if (this.api != null)
      builder = builder.appendQueryParameter("api", MyUrlEncoder.encod(this.api, this.charset));
    builder = builder.appendQueryParameter("v", MyUrlEncoder.encod(this.v, this.charset));
    if (this.time != null)
      builder = builder.appendQueryParameter("t", MyUrlEncoder.encod(this.time, this.charset));
    builder = builder.appendQueryParameter("ttid", MyUrlEncoder.encod(this.ttid, this.charset))
      .appendQueryParameter("imei", MyUrlEncoder.encod(this.imei, this.charset))
      .appendQueryParameter("imsi", MyUrlEncoder.encod(this.imsi, this.charset));
    if (this.params.size() > 0)
    {
      Object[] entries = this.params.entrySet().toArray();
      for (int i = 0; i < entries.length; i++)
        builder = builder.appendQueryParameter(MyUrlEncoder.encod((String)((Map.Entry)entries[i]).getKey(), this.charset), MyUrlEncoder.encod((String)((Map.Entry)entries[i]).getValue(), this.charset));
    }
    if (this.dataParams.size() > 0)
      builder = builder.appendQueryParameter("data", MyUrlEncoder.encod(data, this.charset));
    builder = builder.appendQueryParameter("appKey", MyUrlEncoder.encod(this.appKey, this.charset));
    if (this.sid != null)
      builder = builder.appendQueryParameter("sid", MyUrlEncoder.encod(this.sid, this.charset));
    // Values are encoded by MyUrlEncoder and then again by appendQueryParameter. Uri.decode on the
    // finished string removes the outer layer, which also decodes any escapes already present in
    // the original url.
    return Uri.decode(builder.appendQueryParameter("sign", MyUrlEncoder.encod(sign, this.charset)).toString());
  }

  public void setCharset(String charset)
  {
    // Applies to every value encoded by the next generalRequestUrl call.
    this.charset = charset;
  }
}
