/*
 * Static helpers for the SDK: building and remembering a click id, finding a local IP address, MD5
 * hex digests, string emptiness and blankness tests, and parsing a query string into a JSONObject.
 * createClickID and the click-id accessors share static fields. As a result, the stored id and the
 * cached utdid slice are process-wide, and the last writer wins.
 */
package com.taobao.muniontaobaosdk.util;

import android.taobao.util.TaoLog;
import android.util.Log;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工具扩展类
 *
 */
public class SdkUtil {
    /**
     * Latest click id, written by createClickID or setClickId and read by getClickId.
     */
    private static String clickId;
    
    /**
     * Four characters of the utdid, cached after the first success. It stays null while fetching
     * fails, so later calls retry.
     */
    private static String mutdid;
    private static String utdid;
    /**
     * 生成点击唯一标识符，由utdid片段、当前时间和随机数组成
     * @return
     */
    public static String createClickID() {
		if (mutdid == null) {
			try {
				utdid = MunionDeviceUtil.getUtdid();
				// Takes the characters at indexes 10 to 13. A null or shorter utdid throws; the
				// catch logs it and the prefix stays empty.
				mutdid = utdid.substring(10, 14);
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, "can't get utdid..", e);
			}
		}
        Random random = new Random();
        // The random part is 0 to 999 with no zero padding, so the length varies: prefix "abcd",
        // time 123456 and random 7 give "abcd1234567".
        String id = (mutdid != null ? mutdid : "") + System.currentTimeMillis() + random.nextInt(1000);

        setClickId(id);
        TaoLog.Logd(Constants.LOG_TAG, "clickid is " + id);
        return id;
    }

    public static String getClickId() {
        return clickId;
    }

    public static void setClickId(String clickId) {
        SdkUtil.clickId = clickId;
    }

    /**
     * 获取本机IP地址
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Returns the first non-loopback private-range address found, such as 10.x.x.x
                    // or 192.168.x.x. If there is no match or a SocketException occurs, the method
                    // returns null.
                    if (!ip.isLoopbackAddress() && ip.isSiteLocalAddress()) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(Constants.LOG_TAG, "can't find localIP..", ex);
        }
        return null;
    }
    
    /**
     * MD5 加密
     * @param text
     * @return
     */
    public static String md5(String text) {
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed as its
            // bytes in that encoding.
            byte[] Md5Bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // Signum 1 makes the digest a positive number, and %032x pads leading zeros, so a
            // digest starting with byte 0x0f still yields 32 hex digits.
            return String.format("%032x", new BigInteger(1, Md5Bytes));
        } catch (NoSuchAlgorithmException ex) {
            Log.e(Constants.LOG_TAG, "md5 error.. ", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * 判断字符串是否为null或空串
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否不为Null或空串
     * @param str
     * @return
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 判断字符串是否为null或者空串或者空格
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        if (strLen == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Any non-whitespace character ends the scan: "  \t" is blank, " a " is not.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为非null，非空串且为非空格
     * @param str
     * @return
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
    
    /**
     * 将URL全部参数转换为json
     * 输入参数样式类似于 ＂a=a&b=b＂
     * 
     * @param str URL全部参数
     * @param charset URL字符串编码
     * @return 转换后的json
     */
    public static JSONObject getParseStr(String str, String charset) {
        // Null or empty input returns an empty object.
        JSONObject json = new JSONObject();
        if (isNotEmpty(str)) {
            if (isEmpty(charset)) {
            }
            String[] simpleAd = str.split("&");

            for (int i = 0; i < simpleAd.length; i++) {
                if (simpleAd[i] != null) {
                    // Splits on every '=': "a=" yields one element and is dropped, and "a=b=c"
                    // keeps only "b". Values are stored as-is, without URL decoding, and a
                    // repeated key overwrites the earlier value. For example, "a=1&b=&c=3" gives
                    // {"a":"1","c":"3"}.
                    String[] kv = simpleAd[i].split("=");
                    if (kv.length > 1) {
                        try {
                            json.put(kv[0], kv[1]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return json;
    }
    

}
