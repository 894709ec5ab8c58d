/*
 * Extends ApiRequest so that building the request URL first fills in the standard query parameters
 * and then signs all of them. Queued extra pairs travel as one JSON "data" parameter. Method,
 * source, session, app key and sign method are written directly, while format, timestamp and
 * version are added only when not already set. The signature comes from SignUtil with the
 * configured app secret, or from the security library's getTopSign when no secret is configured; a
 * missing signature is sent as an empty string.
 */
package com.tmall.wireless.hd.utils;

import android.content.ContextWrapper;
import android.taobao.apirequest.ApiRequest;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.util.TextFormatter;
import com.tmall.wireless.common.network.SignUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SignedApiRequest extends ApiRequest {

  private String method;
  private boolean needSession;
  /**
   * Sent together as a single JSON object under "data"; when the map is empty no "data" parameter
   * is added.
   */
  private HashMap<String, String> extraParams;

  public SignedApiRequest() {
    needSession = false;
    extraParams = new HashMap<String, String>();
  }

  public SignedApiRequest(String method, boolean withSession) {
    extraParams = new HashMap<String, String>();
    this.method = method;
    needSession = withSession;
  }

  @Override
  public String generalRequestUrl(String host) {

    if (extraParams.size() > 0) {
      JSONObject data = new JSONObject(extraParams);
      if (data != null) {
        addParams("data", data.toString());
      }
    }
    if (method != null) {
      addParams("method", this.method);
    }
    addParams("from", "wm");
    if (needSession) {
      addParams(
          "session",
          BaseDataObject.nullToEmpty(EnvironmentHolder.get().getAccountManager()
              .getAccount().getSession()));
    }
    if (!params.containsKey("format")) {
      addParams("format", "json");
    }

    if (!params.containsKey("timestamp")) {
      String dateTime = null;
      dateTime = TextFormatter.formatDateTime(new Date());
      addParams("timestamp", dateTime);
    }

    if (!params.containsKey("v")) {
      addParams("v", "2.0");
    }

    addParams("app_key", EnvironmentHolder.get().getAppConfig()
        .getAppKey());
    addParams("sign_method", "md5");

    // Both branches sign the params map as it stands here, so every parameter, including app_key
    // and sign_method, must already be added; only "sign" itself comes afterwards.
    String sign = null;
    if (TextUtils.isEmpty(EnvironmentHolder.get().getAppConfig().getAppSecret())) {
      try {
        SecretUtil signEnginer = new SecretUtil((ContextWrapper) EnvironmentHolder
            .get().getContext());
        DataContext context = new DataContext();
        context.extData = EnvironmentHolder.get().getAppConfig().getAppKey()
            .getBytes();
        // The TreeMap hands the parameters to the signing call in key order.
        Map<String, String> allParamsMap = new TreeMap<String, String>(
            params);
        sign = signEnginer.getTopSign(allParamsMap, context);
      } catch (Exception e) {
        sign = null;
        TaoLog.Logd("TMALLHD", "Sign error: " + e.toString());
      }
    } else {
      sign = SignUtil.sign(params, EnvironmentHolder.get().getAppConfig()
          .getAppSecret());
    }
    // 处理签名结果
    if (null == sign) {
      sign = "";
    }
    addParams("sign", sign);
    // Dropped only after the signature has been computed, so an ecode value already present is
    // covered by the signature but does not reach the URL built by the superclass.
    if (params.containsKey("ecode")) {
      params.remove("ecode");
    }
    return super.generalRequestUrl(host);
  }

}
