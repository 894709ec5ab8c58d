/*
 * Builds a device report as JSON, posts it as a URL-encoded form to the configured log server's
 * "/munion" path, and returns the response body as text. requestAds collects each field from
 * DeviceInfo2 and the local IP from getLocalIp. It then pairs the JSON with the hex MD5 from md5
 * in one request body. isNotBlank is a shared helper that other classes use to test responses and
 * stored identifiers.
 */
package com.taobao.munion.sdk.android;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONObject;

import com.taobao.munion.sdk.android.device.DeviceInfo2;
import com.tmall.wireless.common.core.EnvironmentHolder;

public class AdRequester {

    /**
     * To determine whether the string is empty, the string can be considered
     * empty if it's null or length is 0 or empty(blank or white space chars).
     * 
     * @param s
     * @return false if the string is empty, while true otherwise
     */
    public static boolean isNotBlank(String s) {
        // Starts as blank and flips only at the first non-whitespace character, so null, "" and "
        // \t" return false while " a" returns true.
        boolean empty = true;
        if (s != null) {
            int len = s.length();
            if (len != 0) {
                for (int index = 0; index < len; ++index) {
                    if (!Character.isWhitespace(s.charAt(index))) {
                        empty = false;
                        break;
                    }
                }
            }
        }
        return !empty;
    }

    /**
     * get local IP address
     * 
     * @return the first non-loopback address, or null if none is found
     */
    private static String getLocalIp() {
        String ip = null;
        try {
            // Walks every interface and every address in the order the platform lists them and
            // stops at the first non-loopback one, which may be IPv4 or IPv6; null comes back when
            // none is found or listing the interfaces throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Munion", "can't find localIP..", ex);
        }
        return ip;
    }

    private static String md5(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset, so any non-ASCII text in the
            // JSON is hashed as that charset encodes it.
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            return String.format("%032x", new BigInteger(1, messageDigest));
        } catch (NoSuchAlgorithmException e) {
            Log.e("Munion", "md5 error.. ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the device report to the server.
     * 
     * @param appId
     *            the application id
     * @param clientInfo
     *            the client device id
     * @return the response body, or null on failure
     */
    public static String requestAds(String appId, String clientInfo) {
        // This static switch applies to every HttpURLConnection opened afterwards in the process,
        // not only to this request.
        HttpURLConnection.setFollowRedirects(true);
        URL url = null;
        try {
            // A malformed base URL from the configuration ends the call with null before any
            // device data is gathered.
            url = new URL(EnvironmentHolder.get().getConfigManager().getLogServerUrl() + "/munion");
        } catch (MalformedURLException e) {
            Log.e("Munion", "create URL Erro... ", e);
            return null;
        }
        HttpURLConnection conn = null;
        JSONObject param = new JSONObject();
        StringBuilder sb = new StringBuilder();
        try {
            long now = System.currentTimeMillis();
            String pid = DeviceInfo2.getPublisherId();
            Log.d("Munion", "PID: " + pid);
            Log.d("Munion", "SDK version: 1.0");
            Log.d("Munion", "Android Os version: 1.0");
            param.put("appid", appId);
            param.put("pid", pid);
            param.put("sv", "1.0");
            param.put("sd", new StringBuilder().append(DeviceInfo2.getScreenWidth()).append("x")
                    .append(DeviceInfo2.getScreenHeight()).toString());
            param.put("d", DeviceInfo2.getDensity());
            // Seconds and milliseconds joined by a dot: now = 12345 gives "12.345".
            param.put("t", new StringBuilder().append(now / 1000).append(".").append(now % 1000).toString());
            param.put("so", DeviceInfo2.getOrientation());
            param.put("ov", android.os.Build.VERSION.RELEASE);
            param.put("pt", DeviceInfo2.getPhoneType2());
            param.put("nt", DeviceInfo2.getNetworkType2());
            param.put("imei", DeviceInfo2.getImei());
            param.put("imsi", DeviceInfo2.getImsi());
            param.put("mdid", DeviceInfo2.getDeviceUuid());
            param.put("mip", getLocalIp());
            param.put("mc", DeviceInfo2.getMacAddress2());
            param.put("vid", clientInfo);
            param.put("app[name]", DeviceInfo2.getPackageName());
            param.put("app[version]", DeviceInfo2.getVersionCode());

            // The body has two form fields: e holds the JSON URL-encoded as UTF-8, and c holds the
            // MD5 hex of the same JSON before encoding, so any change to param after this point
            // would put the two out of step.
            sb.append("e=" + URLEncoder.encode(param.toString(), "UTF-8"));
            sb.append("&c=" + md5(param.toString()));
            Log.d("Munion", param.toString());
            Log.d("Munion", sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Only reading is bounded, at 5000 ms; a stalled read throws and is handled by the
            // catch below.
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", DeviceInfo2.getUserAgent());

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
            writer.write(sb.toString());
            writer.flush();

            conn.connect();

            InputStream input = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input, "UTF-8"), 2048);
            StringBuffer sbuffer = new StringBuffer();
            String line = null;
            // Each line is appended with a newline, so the returned text ends in "\n" even when
            // the server sent none.
            while ((line = in.readLine()) != null) {
                sbuffer.append(line).append("\n");
            }
            os.close();
            return sbuffer.toString();
        } catch (Exception ex) {
            Log.e("Munion", "Failed to request ads", ex);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }
}
