/*
 * Base for synchronous POST calls to the TOP API. init fills the common parameters (method, app
 * key, version, timestamp, JSON format, MD5 sign method and, when asked, the login session).
 * addParam collects business parameters. send calls buildQuery to merge both sets, sign them and
 * form-encode them as the body, then ApiRequestMgr calls back getApiUrl and syncPaser, which
 * delegates to the subclass's parse. Construction reads context and configuration from
 * EnvironmentHolder, so that must be ready first.
 */
package com.tmall.wireless.common.network.top;

import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.SignUtil;
import com.tmall.wireless.common.util.TextFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class TopRequest implements ConnectorHelper {
    private Context context;
    private ITMConfigurationManager config;
    private HashMap<String, String> params;
    private HashMap<String, String> extraParams;


    public TopRequest(String api, boolean needSession) {
        init(api, needSession);
    }

    /**
     * Signing is delegated to the security library, with parameters passed in sorted key order
     * plus the configured extra data. Any exception is logged and gives null, which buildQuery
     * then sends as an empty sign.
     */
    private String topSign(HashMap<String, String> paraMap) {
        String result = null;
        try {
            SecretUtil secret = new SecretUtil((ContextWrapper) context);
            DataContext dataContext = new DataContext();
            dataContext.extData = config.getSignExtData().getBytes();
            result = secret.getTopSign(new TreeMap<String, String>(paraMap), dataContext);
        } catch (Exception e) {
            TaoLog.Logd("TMALL", "Sign error: " + e.toString());
        }
        return result;
    }

    private void init(String api, boolean needSession) {
        context = EnvironmentHolder.get().getContext();
        config = EnvironmentHolder.get().getConfigurationManager();
        params = new HashMap<String, String>();
        extraParams = new HashMap<String, String>();

        // A null api name becomes an empty method value rather than a missing key.
        params.put("method", api != null ? api : "");
        params.put("app_key", config.getAppKey());
        params.put("v", "2.0");
        params.put("timestamp", TextFormatter.formatDateTime(new Date()));
        params.put("format", "json");
        params.put("sign_method", "md5");
        if (needSession) {
            // A null session id is sent as an empty string.
            params.put("session", BaseDataObject.nullToEmpty(EnvironmentHolder.get().getLoginManager().getAccountInfo().getSessionId()));
        }
    }

    private String buildQuery() {
        StringBuilder query = new StringBuilder();
        HashMap<String, String> allParams = new HashMap<String, String>();
        allParams.putAll(params);
        // Business parameters are copied last, so one named like a common parameter overrides it;
        // for example addParam("v", "1.0") sends and signs v=1.0.
        allParams.putAll(extraParams);
        String sign = null;
        // without a local app secret the security library signs the request
        if (TextUtils.isEmpty(config.getAppSecret())) {
            sign = topSign(allParams);
        } else {
            // SignUtil.sign also removes any "sign" entry from allParams before hashing.
            sign = SignUtil.sign(allParams, config.getAppSecret());
        }
        // The sign entry is added only after signing, so it is never part of the signed text.
        allParams.put("sign", sign != null ? sign : "");

        // This runs after signing, so the signature covers the raw JSON. The body carries it
        // encoded here with the platform default encoding and again in the loop below; a space
        // becomes "+" and then "%2B".
        String jsonData = allParams.get("data");
        if (null != jsonData) {
            allParams.put("data", URLEncoder.encode(jsonData));
        }

        // HashMap iteration order is unspecified, so pair order in the body can vary; "&" goes
        // only between pairs, never at the end.
        Iterator<String> keys = allParams.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = null;
            try {
                value = URLEncoder.encode(allParams.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            query.append(String.format("%s=%s", key, BaseDataObject.nullToEmpty(value)));
            if (keys.hasNext()) {
                query.append("&");
            }
        }

        return query.toString().trim();
    }

    public ApiResponse2 send() {
        // Network monitoring is switched on before every call.
        EnvironmentHolder.get().getNetworkMonitor().setMonitoring(true);

        byte[] postData = null;
        try {
            String query = buildQuery().toString();
            TaoLog.Logd("TMALL", "Post Top data, method: " + params.get("method"));
            postData = query.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        ApiProperty property = new ApiProperty();
        property.setPostData(postData);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        header.put("User-Agent", "adclient");
        property.setConnectionHeader(header);
        return (ApiResponse2) ApiRequestMgr.getInstance().syncConnect(this, property);
    }

    protected abstract TopResponse parse(byte[] data);

    public void addParam(String name, String value) {
        // A null name or value is logged and dropped; a repeated name keeps the last value.
        if (name != null && value != null) {
            extraParams.put(name, value);
        } else {
            TaoLog.Logd("TMALL", "TOP Request error, add illegal business param: " + name + ", " + value);
        }
    }

    @Override
    public String getApiUrl() {
        // The endpoint comes from configuration and is the same for every API; the method name
        // travels in the body.
        return config.getTopApiUrl();
    }

    @Override
    public Object syncPaser(byte[] data) {
        return parse(data);
    }

}
