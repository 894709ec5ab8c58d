/*
 * Builds a signed, form-encoded POST for one MTOP API and sends it synchronously. The constructor
 * fills the system parameters from EnvironmentHolder. Subclasses add their own through
 * addSystemParam and addDataParam, usually in an execute override that ends in super.execute.
 * execute serializes everything with buildQueryString and hands this object, as the
 * ConnectorHelper, to ApiRequestMgr.syncConnect. syncConnect gets the endpoint from getApiUrl and
 * turns the reply bytes into the subclass's MtopResponse through syncPaser and parseResponse.
 * params and dataJson live on the instance, so one request object collects every parameter ever
 * added to it.
 */
package com.tmall.wireless.common.network.mtop;

import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.ApiSigner;
import com.tmall.wireless.common.util.TextFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于MTOP的请求基类
 */
public abstract class MtopRequest2 implements ConnectorHelper {

    /**
     * Top-level form fields. Each key becomes one key=value pair in the POST body.
     */
    private HashMap<String, String> params;
    /**
     * Business parameters. When non-empty, they are sent as a single JSON string under the "data"
     * field and take part in the signature.
     */
    private JSONObject dataJson;
    private Context context;
    private ITMConfigurationManager configManager;
    
    public MtopRequest2(String api, boolean needLogin) {
        initParams(api, needLogin);
    }

    /**
     * Passes only api, v, imei, imsi, data and t to SecretUtil, plus ecode when it is non-empty.
     * Keys such as appKey or sid are not part of this signature. Any exception is logged and null
     * is returned.
     */
    private String generateSign(HashMap<String, String> apiParams) {
        String sign = null;
        
        try {
            // If the environment context is not a ContextWrapper, this cast throws and is caught
            // like any other signing error, giving null.
            SecretUtil secretUtil = new SecretUtil((ContextWrapper) context);
            
            String api = apiParams.get("api");
            String v = apiParams.get("v");
            String imei = apiParams.get("imei");
            String imsi = apiParams.get("imsi");
            String data = apiParams.get("data");
            String ecode = apiParams.get("ecode");
            String t = apiParams.get("t");
            
            // ecode enters the signed input only for requests built with needLogin true while a
            // user session exists.
            if (TextUtils.isEmpty(ecode)) {
                sign = secretUtil.getSign(api, v, imei, imsi, data, t);
            } else {
                sign = secretUtil.getSign(api, v, imei, imsi, data, ecode, t);
            }

        } catch (Exception e) {
            TaoLog.Logd("TMALL", "Sign error: " + e.toString());
        }
        
        return sign;
    }
    
    private void initParams(String api, boolean needLogin) {
        // Context and configuration manager are read once here. Later calls to getApiUrl and
        // buildQueryString use these stored references.
        context = EnvironmentHolder.get().getContext();
        configManager = EnvironmentHolder.get().getConfigurationManager();
        
        params = new HashMap<String, String>();
        dataJson = new JSONObject();
        
        // 系统参数，下面还可以添加业务参数
        params.put("api", (api != null ? api : ""));
        params.put("appKey", configManager.getAppKey());
        // Subclasses replace this default by calling addSystemParam("v", ...), because HashMap.put
        // overwrites the entry.
        params.put("v", "*");   // 默认值
        params.put("authType", "md5");
        params.put("ttid", configManager.getTtid());
        params.put("imei", PhoneInfo.getImei(context));
        params.put("imsi", PhoneInfo.getImsi(context));
        
        // 当前时间，要算入签名
        Date date = new Date();
        // Seconds since the epoch, e.g. 1234567 ms becomes "1234". It is taken at construction, so
        // an object executed later still carries its creation time.
        params.put("t", String.valueOf(date.getTime() / 1000));
        
        // Without a session neither ecode nor sid is added, and signing uses the overload without
        // ecode.
        UserSession user = EnvironmentHolder.get().getAccountManager().getUserSession();
        if (user != null) {
            if (needLogin) { // ecode要算入签名
                String ecode = user.getEcode();
                // Added only for needLogin requests. If the stored value is empty, generateSign
                // falls back to the overload without ecode.
                params.put("ecode", BaseDataObject.nullToEmpty(ecode));
            }
            
            String sid = user.getSid();
            // sid goes both into the top-level params and into the data JSON, so it is also
            // covered by the signature through "data".
            if (!TextUtils.isEmpty(sid)) {
                params.put("sid", BaseDataObject.nullToEmpty(sid));
                try {
                    dataJson.put("sid", BaseDataObject.nullToEmpty(sid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Works on a copy, so adding data and sign, removing ecode and URL-encoding never change
     * params. Calling execute again rebuilds from the stored values.
     */
    private String buildQueryString() {
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.putAll(params);
        
        if (dataJson.length() > 0) {
            pairs.put("data", dataJson.toString());
        }
        
        // With an app secret in the configuration, ApiSigner signs the whole map with it;
        // otherwise the SecretUtil path is used. Signing must happen before ecode is removed and
        // before URL-encoding, so it covers the raw values.
        String sign = TextUtils.isEmpty(configManager.getAppSecret()) ? generateSign(pairs) : ApiSigner.sign(pairs, configManager.getAppSecret());
        pairs.put("sign", TextFormatter.toText(sign));
        
        // ecode takes part in the signature but is not transmitted.
        if (pairs.containsKey("ecode")) {
            pairs.remove("ecode");
        }
        
        // Only ua and data are URL-encoded; every other value is written as it is.
        String ua = pairs.get("ua");
        if (ua != null) {
            pairs.put("ua", URLEncoder.encode(ua));
        }
        
        String data = pairs.get("data");
        if (data != null) {
            pairs.put("data", URLEncoder.encode(data));
        }
        
        // HashMap iteration order is unspecified, so the field order in the body varies. An "&"
        // goes only between pairs, never at the end.
        Iterator<String> iterator = pairs.keySet().iterator();
        
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(String.format("%s=%s", key, TextFormatter.toText(pairs.get(key))));
            
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        
        return sb.toString().trim();
    }
    
    /**
     * Switches the shared network settings from EnvironmentHolder to POST; this is not a
     * per-request setting. The call blocks the calling thread until syncConnect returns.
     */
    public ApiResponse2 execute() {
        EnvironmentHolder.get().getNetworkSettings().setPost(true);
        
        // Build string
        byte[] postData = null;
        
        try {
            String queryString = buildQueryString();
            TaoLog.Logd("TMALL", "Post Mtop request: " + params.get("api"));
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            postData = queryString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        ApiProperty apiProperty = new ApiProperty();
        apiProperty.setPostData(postData);
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        head.put("User-Agent", "adclient");
        apiProperty.setConnectionHeader(head);

        // Returns whatever syncPaser produced, which is the subclass's MtopResponse. MtopResponse
        // implements ApiResponse2, so the cast holds for it.
        return (ApiResponse2) ApiRequestMgr.getInstance().syncConnect(this, apiProperty);
    }
    
    /** Callers' other names for execute(). */
    public ApiResponse2 send() {
        return execute();
    }

    /**
     * Same as send: another entry point that runs execute.
     */
    public ApiResponse2 sendRequest() {
        return execute();
    }

    /**
     * 子类实现，请参见具体的JsonObject
     */
    protected abstract MtopResponse parseResponse(byte[] data);

    /**
     * A null key or value is logged and ignored. An existing key is overwritten, which is how
     * subclasses replace the default "v".
     */
    public void addSystemParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        } else {
            TaoLog.Logd("TMALL", "MTOP Request error, add illegal system param: " + key + ", " + value);
        }
    }
    
    /**
     * Same null rule as addSystemParam. Values are stored as JSON strings, so a number such as
     * orderId 5 arrives as "5".
     */
    public void addDataParam(String key, String value) {
        if (key != null && value != null) {
            try {
                dataJson.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TaoLog.Logd("TMALL", "MTOP Request error, add illegal param: " + key + ", " + value);
        }
    }
    
    /* (non-Javadoc)
     * @see android.taobao.apirequest.ConnectorHelper#getApiUrl()
     */
    @Override
    public String getApiUrl() {
        // The endpoint comes from the configuration on each call.
        return configManager.getApiUrl();
    }

    /* (non-Javadoc)
     * @see android.taobao.apirequest.ConnectorHelper#syncPaser(byte[])
     */
    @Override
    public Object syncPaser(byte[] result) {
        // ApiRequestMgr calls this with the raw reply bytes, and the subclass decides the response
        // type.
        return parseResponse(result);
    }
}
