/*
 * Builds an MD5 request signature from fixed fields of a parameter map and a caller key. The
 * fields are joined with "&" in a fixed order and the joined text is hashed. The map is changed in
 * place, since any existing "sign" entry is removed first. Any exception is logged and yields
 * null.
 */
package com.tmall.wireless.common.network;

import android.taobao.util.DigestUtils;
import android.taobao.util.TaoLog;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class ApiSigner {

    /**
     * 生成签名字符串,利用指定的签名key
     * 
     * @param paramMap 签名参数
     * @param key 签名key
     * @return 签名字符串
     */
    public static String sign(Map<String, String> paramMap, String key) {
        String sign = null;
        try {
            // An empty map, or a null or empty key, skips signing entirely and returns null.
            if (!paramMap.isEmpty() && key != null && !key.equals("")) {
                //将原来的sign先移除掉,然后再制作Sign
                paramMap.remove("sign");

                //[ecode &] key & MD5(appKey) & api & v & imei & imsi & MD5(data) & t
                String appKey = paramMap.get("appKey");
                String api = paramMap.get("api");
                String v = paramMap.get("v");
                String imei = paramMap.get("imei");
                String imsi = paramMap.get("imsi");
                String data = paramMap.get("data");
                String t = paramMap.get("t");
                String ecode = paramMap.get("ecode");
                // Only appKey and data are hashed before joining; the other fields enter the text
                // as they are.
                String appKeyMD5 = DigestUtils.md5ToHex(new ByteArrayInputStream(appKey.getBytes("UTF-8")));
                StringBuffer p = new StringBuffer();
                // The ecode prefix and its separator appear only when the map has an "ecode"
                // entry.
                if (ecode != null) {
                    p.append(ecode).append("&");
                }
                p.append(key).append("&").append(appKeyMD5).append("&").append(api).append("&").append(v).append("&")
                        .append(imei).append("&").append(imsi).append("&");
                // A missing data value is hashed as the empty string, so the data slot always
                // holds a digest.
                if (data == null)
                    data = "";
                p.append(DigestUtils.md5ToHex(new ByteArrayInputStream(data.getBytes("UTF-8")))).append("&")
                        .append(t);
                sign = DigestUtils.md5ToHex(new ByteArrayInputStream(p.toString().getBytes("UTF-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaoLog.Logd("TMALL", "generate sign fail.");
        }
        return sign;
    }
}
