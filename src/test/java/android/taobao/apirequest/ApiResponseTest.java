/*
 * Feeds raw MTOP JSON envelopes to ApiResponse.parseResult: the ret array decides success and,
 * from its CODE::message entries, errCode and errInfo; on success, api and data come through.
 */
package android.taobao.apirequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MTOP envelope parser: the ret codes the app reacts to, and the data of a success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseTest {

    @Test
    public void errorEnvelopeGivesTheServersCodeAndMessage() {
        // A single failure entry splits at "::" into code and message.
        ApiResponse expired = new ApiResponse().parseResult(
                "{\"api\":\"mtop.order.queryOrderList\",\"v\":\"*\",\"ret\":[\"ERR_SID_INVALID::session expired\"],\"data\":{}}");
        assertFalse(expired.success);
        assertEquals("ERR_SID_INVALID", expired.errCode);
        assertEquals("session expired", expired.errInfo);

        // With two entries the code comes from the ERR_CODE entry and the message from the first:
        // FAIL::no address plus ERR_CODE::NO_ADDRESS give NO_ADDRESS and "no address".
        ApiResponse pair = new ApiResponse().parseResult(
                "{\"api\":\"a\",\"v\":\"*\",\"ret\":[\"FAIL::no address\",\"ERR_CODE::NO_ADDRESS\"],\"data\":{}}");
        assertFalse(pair.success);
        assertEquals("NO_ADDRESS", pair.errCode);
        assertEquals("no address", pair.errInfo);
    }

    @Test
    public void successEnvelopeGivesItsData() {
        ApiResponse ok = new ApiResponse().parseResult(
                "{\"api\":\"mtop.common.getTimestamp\",\"v\":\"*\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"t\":\"1700000000000\"}}");
        assertTrue(ok.success);
        assertEquals("mtop.common.getTimestamp", ok.api);
        // data is a JSON object here, and the timestamp is read back as the string it was sent as.
        assertEquals("1700000000000", ok.data.optString("t"));
    }
}
