/*
 * Keeps push registration state in app-private SharedPreferences and derives the push client's
 * server addresses and request tokens from it. The push key and user token share one preferences
 * file, while the URL type and app version each have their own. Both server addresses are built on
 * the server_base_url meta-data read through the package manager. The remaining helpers sort
 * server error codes, pick hash-based or random buckets, and sign a token from the push key, a
 * timestamp and a device id.
 */
package android.taobao.agoo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.taobao.util.DigestUtils;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;

public class PushUtils {
    private static final String AGOO_URL_TYPE = "AGOO_URL_TYPE";
    private static final String AGOO_URL_TYPE_STORAGE = "AGOO_URL_TYPE_STORAGE";

    private static final String APP_VERSION = "APP_VERSION";
    private static final String APP_VERSION_STORAGE = "APP_VERSION_STORAGE";

    private final static String PULL_ADVANCE_URL = "http://api.wapa.mall.example/rest/api3.do";
    private final static String PULL_TEST_URL = "http://api.waptest.mall.example/rest/api3.do";
    private final static String PULL_URL = "http://api.m.mall.example/rest/api3.do";
    private final static String PUSH_ADVANCE_URL = "http://203.0.113.7:6080/rest/api3.do";
    private final static String PUSH_KEY = "push_Key";
    private final static String PUSH_KEY_STORAGE = "push_key_storage";
    private final static String PUSH_TEST_URL = "http://10.235.168.196:8088/rest/api3.do";
    private final static String PUSH_URL = "http://api.m.mall.example:9999/rest/api3.do";
    private final static String PUSH_USER_TOKEN = "push_user_token";
    private static final String TAG = "PushUtils";
    private static final String TYPE_ADVANCE = "2";
    private static final String TYPE_TEST = "1";

    public static void clearPushInfo(Context context) {
        // clear() drops every key in push_key_storage, so both the push key and the user token are
        // erased, and commit() writes synchronously before returning.
        SharedPreferences pushKeyPreferences = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE);
        pushKeyPreferences.edit().clear().commit();
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences pushKeyPreferences = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE);
        // Blanks the token instead of removing it, so getPushUserToken then returns "" exactly as
        // for a token never set, and the push key stays.
        pushKeyPreferences.edit().putString(PUSH_USER_TOKEN, "").commit();
    }

    private static String getAgooUrlType(Context context) {
        // Falls back to "0" when setAgooUrlType was never called, a value matching neither
        // TYPE_TEST "1" nor TYPE_ADVANCE "2".
        return context.getSharedPreferences(AGOO_URL_TYPE_STORAGE, Context.MODE_PRIVATE).getString(AGOO_URL_TYPE, "0");
    }

    public static String getAppVersion(Context context) {
        // The literal key equals APP_VERSION, the same key setAppVersion writes, and "" is
        // returned when nothing has been stored.
        return context.getSharedPreferences(APP_VERSION_STORAGE, Context.MODE_PRIVATE).getString("APP_VERSION", "");
    }

    /**
     * The MTOP gateway of the push APIs. Whatever the URL type, the fixed test, advance and
     * production hosts are not called: the setting server_base_url (the manifest's meta-data)
     * points at this machine's local server.
     */
    public static String getPullUrl(Context context) {
        return getServerBaseUrl(context) + "/mtop";
    }

    /**
     * Returns "" when the app has no meta-data bundle, lacks the key, or its package lookup fails,
     * so getPullUrl and getPushUrl then yield just "/mtop" or "/push".
     */
    private static String getServerBaseUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString("server_base_url", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPushKey(Context context) {
        String pushKey = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE).getString(PUSH_KEY, "");
        // Only whether the key is empty is logged, never its value.
        AgooLog.Logd(TAG, "get pushKey, empty:" + TextUtils.isEmpty(pushKey));
        return pushKey;
    }

    public static final String getPushToken(String pushKey, String timeStamp,
            String deviceId) {
        // String concatenation turns a null part into "null", so tokenQuery is never null; e.g.
        // "k", "1", "d" are hashed as "k1d".
        String tokenQuery = pushKey + timeStamp + deviceId;
        return signgbk(tokenQuery);
    }

    /**
     * The long-poll (HTTP chunked) address, on the same local server as getPullUrl.
     */
    public static String getPushUrl(Context context) {
        return getServerBaseUrl(context) + "/push";
    }

    public static String getPushUserToken(Context context) {
        String userToken = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE).getString(
                PUSH_USER_TOKEN, "");
        AgooLog.Logd(TAG, "get user token, empty:" + TextUtils.isEmpty(userToken));
        return userToken;
    }

    /**
     * Picks a bucket number below mod: a non-empty param maps to the same bucket on every call,
     * while an empty or null one gets a fresh random bucket.
     */
    public static int getRandom(int mod, String param) {
        int n;
        // Stable bucket from the parameter's hash; random bucket when no parameter is given
        if (!TextUtils.isEmpty(param)) {
            // getBytes() uses the platform default charset, so the bucket for a string depends on
            // that encoding.
            byte[] bytes = param.getBytes();
            n = Math.abs(MurmurHash.hash(bytes, 0, bytes.length, Integer.MAX_VALUE)) % mod;
        } else {
            // Math.random() lies in [0, 1), so truncation gives 0 to mod-1 for a positive mod;
            // e.g. mod 10 and 0.57 give 5.
            n = (int) (Math.random() * mod);
        }
        return n;
    }

    private static boolean isDeviceIDError(String str) {
        boolean error = false;
        // Only the four device-related codes make this true; null or any other code gives false
        // because TextUtils.equals compares by value.
        if ((!TextUtils.equals(str, "ER_DEVICE_NOT_FOUND"))
                && (!TextUtils.equals(str, "ER_PARAM_DEVICE_ID"))
                && (!TextUtils.equals(str, "ER_DEVICE_DEV_ID_NOT_MATCH"))
                && (!TextUtils.equals(str, "ER_DEVICE_APP_NOT_MATCH"))) {
            error = false;
        } else {
            error = true;
        }
        return error;
    }

    public static boolean isInternalError(String errorId) {
        boolean result = false;
        // A device-id code, the invalid push key code or the bind-user-not-registered code each
        // count as internal; e.g. "ER_PUSHKEY_INVALID" is true through isTokenError.
        if ((isDeviceIDError(errorId)) || (isTokenError(errorId))
                || (TextUtils.equals(errorId, "ER_BIZ_BIND_USER_FAIL_NOT_REGISTER"))) {
            result = true;
        }
        return result;
    }

    private static boolean isTokenError(String error) {
        return TextUtils.equals(error, "ER_PUSHKEY_INVALID");
    }

    public static void setAgooUrlType(Context context, String type) {
        // The literal file and key names equal the constants getAgooUrlType reads, so the stored
        // type is found there.
        SharedPreferences prefs = context.getSharedPreferences("AGOO_URL_TYPE_STORAGE", Context.MODE_PRIVATE);
        prefs.edit().putString("AGOO_URL_TYPE", type).commit();
    }

    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences prefs = context.getSharedPreferences("APP_VERSION_STORAGE", Context.MODE_PRIVATE);
        prefs.edit().putString("APP_VERSION", appVersion).commit();
    }

    public static void setPushKey(Context context, String pushKey) {
        AgooLog.Logd(TAG, "savePushKey, empty:" + TextUtils.isEmpty(pushKey));
        SharedPreferences prefs = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE);
        // commit() is synchronous, so a getPushKey call right after sees the new value.
        prefs.edit().putString(PUSH_KEY, pushKey).commit();
    }

    public static void setPushUserToken(Context context, String userToken) {
        AgooLog.Logd(TAG, "setPushUserToken, empty:" + TextUtils.isEmpty(userToken));
        SharedPreferences prefs = context.getSharedPreferences(PUSH_KEY_STORAGE, Context.MODE_PRIVATE);
        prefs.edit().putString(PUSH_USER_TOKEN, userToken).commit();
    }

    /**
     * Returns null for null content and turns any encoding or digest exception into an unchecked
     * "sign error !" exception.
     */
    private static String signgbk(String content) {
        String str = null;
        if (content != null)
            try {
                str = DigestUtils.md5ToHex(new ByteArrayInputStream(content
                        .getBytes("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException("sign error !");
            }
        return str;
    }

}
