/*
 * Signs a parameter map with a shared secret. sign removes any "sign" entry from the caller's map
 * and trims the key. appendSorted writes each key directly followed by its value, in sorted key
 * order, after the secret. md5Sign then appends the secret again, hashes the text with MD5, and
 * toHex renders the digest as 32 uppercase hex characters.
 */
package com.tmall.wireless.common.network;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {

    public static String md5Sign(Map<String, String> params, String secret) {
        String sign = null;
        // Example: {b=2, a=1} with secret "s" yields the text "sa1b2s" before hashing.
        StringBuffer query = appendSorted(params, new StringBuffer(secret));
        if (query != null) {
            StringBuffer buf = query.append(secret);
            try {
                sign = toHex(MessageDigest.getInstance("MD5").digest(buf.toString().getBytes("UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sign;
    }

    private static String toHex(byte[] data) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < data.length; ++i) {
            // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff" rather than
            // "ffffffff".
            String sDigest = Integer.toHexString(data[i] & 0xff);

            // Single digits are padded, so 0x0a becomes "0a" and every byte takes exactly two
            // characters.
            if (sDigest.length() == 1) {
                result.append("0").append(sDigest);
            } else {
                result.append(sDigest);
            }
        }
        return result.toString().toUpperCase();
    }

    private static StringBuffer appendSorted(Map<String, String> params, StringBuffer query) {
        // A null map makes md5Sign return null without hashing.
        if (params == null) {
            query = null;
        } else {
            // TreeMap sorts keys in natural String order, which is case-sensitive: "Z" sorts
            // before "a".
            Map<String, String> sortedParams = new TreeMap<String, String>();
            sortedParams.putAll(params);

            Set<String> keys = sortedParams.keySet();
            for (String key : keys) {
                query.append(key).append(params.get(key));
            }
        }
        return query;
    }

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
            // An empty map or an empty key returns null without hashing.
            if (!paramMap.isEmpty() && key != null && !key.equals("")) {
                //将原来的sign先移除掉,然后再制作Sign
                paramMap.remove("sign");
                key = key.trim();
                sign = md5Sign(paramMap, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
