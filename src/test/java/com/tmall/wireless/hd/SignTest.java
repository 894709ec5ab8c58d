/*
 * Pins the two request-signing schemes by recomputing the expected digests with a local md5
 * helper. For ApiSigner the expected string is the secret, then '&' and md5(appKey), api, v, imei,
 * imsi, md5(data) and t joined by '&', with ecode and '&' in front when an ecode is present. For
 * SignUtil it is the upper-case md5 of the secret, the sorted key/value pairs without "sign", and
 * the secret again, with the secret's spaces trimmed.
 */
package com.tmall.wireless.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tmall.wireless.common.network.ApiSigner;
import com.tmall.wireless.common.network.SignUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How requests are signed: MTOP and the library's requests (ApiSigner), TOP requests (SignUtil). */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte is masked with 0xff so negative bytes do not sign-extend, and %02x pads, so
        // 0x0a becomes "0a"; the result is 32 lower-case hex digits.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static HashMap<String, String> mtopParams() {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("api", "mtop.common.getTimestamp");
        p.put("v", "*");
        p.put("appKey", "hdshop");
        p.put("imei", "355");
        p.put("imsi", "460");
        p.put("data", "{\"sid\":\"s1\"}");
        p.put("t", "1700000000");
        // A stale sign entry, so the test can check that the signer drops it rather than signing
        // it.
        p.put("sign", "stale");
        return p;
    }

    @Test
    public void mtopSignCoversSecretAppKeyApiDataAndTimeAndEcodeWhenSent() throws Exception {
        // Everything after the secret; only the prefix changes between the cases below.
        String body = "&" + md5("hdshop") + "&mtop.common.getTimestamp&*&355&460&" + md5("{\"sid\":\"s1\"}")
                + "&1700000000";
        HashMap<String, String> p = mtopParams();
        assertEquals(md5("secret" + body), ApiSigner.sign(p, "secret"));
        // sign() removes "sign" from the map it is given, so the caller's map is changed.
        assertFalse(p.containsKey("sign"));

        p.put("ecode", "e1");
        assertEquals(md5("e1&secret" + body), ApiSigner.sign(p, "secret"));
        // An empty secret gives no signature.
        assertNull(ApiSigner.sign(p, ""));

        // the app's signer for the request library signs with the configured secret
        HashMap<String, String> q = mtopParams();
        // A fresh map is used because signing changes its argument; SignProvider must give the
        // same result as signing with this secret.
        String expected = ApiSigner.sign(mtopParams(), "hdshop-local");
        assertEquals(expected, new SignProvider((TMHDApplication) RuntimeEnvironment.getApplication()).getSign(q));
    }

    @Test
    public void topSignIsUpperCaseDigestOfSortedPairsBetweenSecrets() throws Exception {
        TreeMap<String, String> p = new TreeMap<String, String>();
        p.put("method", "taobao.item.get");
        p.put("app_key", "k");
        p.put("sign", "stale");
        // The TreeMap orders app_key before method, sign is left out, and " s " is trimmed to "s"
        // on both ends.
        assertEquals(md5("sapp_keykmethodtaobao.item.gets").toUpperCase(), SignUtil.sign(p, " s "));
        assertNull(SignUtil.sign(p, null));
    }
}
