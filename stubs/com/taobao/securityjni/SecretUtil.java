// Stand-in for the security library's request signer (com.taobao.securityjni.SecretUtil), written
// in plain Java:
//   getTopSign: upper-case MD5 hex of ext + key1 value1 key2 value2 ... (keys in sorted order) + ext,
//               where ext is the DataContext's extData as UTF-8 text;
//   getSign:    lower-case MD5 hex of "[ecode&]api&v&imei&imsi&md5hex(data)&t" (data null counts as "").
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SecretUtil {
    public SecretUtil(ContextWrapper context) {
    }

    public String getTopSign(Map<String, String> params, DataContext context) {
        String ext = context != null && context.extData != null ? utf8(context.extData) : "";
        StringBuilder text = new StringBuilder(ext);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        return md5(text.append(ext).toString()).toUpperCase();
    }

    public String getSign(String api, String v, String imei, String imsi, String data, String t) {
        return getSign(api, v, imei, imsi, data, null, t);
    }

    public String getSign(String api, String v, String imei, String imsi, String data, String ecode, String t) {
        StringBuilder text = new StringBuilder();
        if (ecode != null) {
            text.append(ecode).append('&');
        }
        text.append(api).append('&').append(v).append('&').append(imei).append('&').append(imsi).append('&')
                .append(md5(data != null ? data : "")).append('&').append(t);
        return md5(text.toString());
    }

    static String utf8(byte[] b) {
        try {
            return new String(b, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
