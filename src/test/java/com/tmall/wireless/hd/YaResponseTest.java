/*
 * Feeds raw bodies to BannerListResponse's byte constructor and checks its success flag, code and
 * message. A non-zero retCod passes the server's code and message through. Degraded fields inside
 * data turn a retCod of 0 into a failure carrying those fields. An empty body gives -1001 and the
 * app's empty-response text, a body without rows gives -1000 and its parse-error text, and rows
 * give success with their JSON text.
 */
package com.tmall.wireless.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tmall.wireless.common.network.request.BannerListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Ya envelope parser: server errors, degraded service, empty and unreadable bodies. */
@RunWith(RobolectricTestRunner.class)
public class YaResponseTest {

    private static BannerListResponse parse(String body) throws Exception {
        // Encoded as UTF-8 bytes, as a server body would arrive.
        return new BannerListResponse(body.getBytes("UTF-8"));
    }

    @Test
    public void failuresCarryTheServersOrTheAppsCodeAndMessage() throws Exception {
        // The code is read from the key "retCod".
        BannerListResponse error = parse("{\"api\":\"banner.getBannerList\",\"v\":\"x\","
                + "\"ret\":{\"retCod\":-3,\"retMsg\":\"busy\"},\"data\":{\"rows\":[]}}");
        assertFalse(error.isSuccess());
        assertEquals(-3, error.getRetCode());
        assertEquals("busy", error.getRetMsg());

        // retCod is 0, yet the degraded code 7 and its message win.
        BannerListResponse degraded = parse("{\"api\":\"banner.getBannerList\",\"v\":\"x\",\"ret\":{\"retCod\":0},"
                + "\"data\":{\"degradatedCode\":7,\"degradatedMsg\":\"later\",\"rows\":[]}}");
        assertFalse(degraded.isSuccess());
        assertEquals(7, degraded.getRetCode());
        assertEquals("later", degraded.getRetMsg());

        // Zero bytes, not an empty JSON object.
        BannerListResponse empty = new BannerListResponse(new byte[0]);
        assertFalse(empty.isSuccess());
        assertEquals(-1001, empty.getRetCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tm_str_reponse_emtpy), empty.getRetMsg());

        // Valid JSON without rows counts as unreadable.
        BannerListResponse noRows = parse("{\"api\":\"banner.getBannerList\",\"v\":\"x\",\"ret\":{\"retCod\":0},\"data\":{}}");
        assertFalse(noRows.isSuccess());
        assertEquals(-1000, noRows.getRetCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tm_str_reponse_parse_error),
                noRows.getRetMsg());

        BannerListResponse ok = parse("{\"api\":\"banner.getBannerList\",\"v\":\"x\",\"ret\":{\"retCod\":0},"
                + "\"data\":{\"rows\":[{\"title\":\"a\",\"imageUrl\":\"u\",\"action\":\"ITEM:1\"}]}}");
        assertTrue(ok.isSuccess());
        // The rows come back as the array's compact JSON text.
        assertEquals("[{\"title\":\"a\",\"imageUrl\":\"u\",\"action\":\"ITEM:1\"}]", ok.getRowsJson());
    }
}
