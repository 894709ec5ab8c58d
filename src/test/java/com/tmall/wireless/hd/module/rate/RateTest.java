/*
 * Rates a finished order under Robolectric against a local server. The test checks that the order
 * can be rated and opens the rating screen with the order read from the server. It then gives the
 * shop rows ratings, rates one item on its own screen and submits. Results between the rating
 * screen and the item screen are passed by hand, because the test builds the activities itself.
 * The server's rateable flag is read before and after to show that the submission took effect.
 */
package com.tmall.wireless.hd.module.rate;

import static com.tmall.wireless.hd.module.order.OrderScreens.serverOrder;
import static com.tmall.wireless.hd.module.order.OrderScreens.text;
import static com.tmall.wireless.hd.MainLooper.waitFor;
import static com.tmall.wireless.hd.module.order.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.tmall.wireless.common.network.rate.RateEnableRequest;
import com.tmall.wireless.common.network.rate.RateEnableResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.order.OrderScreens;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Rating a finished order (J15): its items one by one, the shop, then submit. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Before
    public void signIn() throws Exception {
        LocalServer.start(18484);
        OrderScreens.signIn();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static boolean rateable(String orderId) {
        RateEnableRequest request = new RateEnableRequest();
        request.setTargetId(orderId);
        // Asks the server whether the order may still be rated. It is true before the submit and
        // false after it.
        return ((RateEnableResponse) request.execute()).getCanRate();
    }

    private static void clickInLatestDialog(String button) {
        // Clicks the first view in the latest dialog whose text matches the label exactly. A
        // missing label throws on the null result.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void aRatingIsSubmittedAndTheOrderIsNoLongerRateable() throws Exception {
        assertTrue(rateable("2014050805"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRateActivity.class);
        // The rating screen takes the whole order detail as intent data, fetched fresh from the
        // server.
        IntentDataHelper.putIntentData(intent, serverOrder("2014050805"));
        Activity rate = Robolectric.buildActivity(OrderRateActivity.class, intent).setup().get();
        ViewGroup sellers = (ViewGroup) rate.findViewById(R.id.commit_rate_seller);
        ViewGroup items = (ViewGroup) rate.findViewById(R.id.commit_rate_items);
        assertTrue(waitFor(() -> items.getChildCount() == 2));
        // Two item rows load, and the shop section has three rows; each shop row is given four
        // stars.
        assertEquals(3, sellers.getChildCount());
        for (int i = 0; i < sellers.getChildCount(); i++) {
            ((RatingBar) sellers.getChildAt(i).findViewById(R.id.commint_order_rate)).setRating(4);
        }

        // the first item on its own screen: a rating and a text, kept when leaving through the prompt
        items.getChildAt(0).findViewById(R.id.commint_order_item_view).performClick();
        assertTrue(waitFor(() -> shadowOf(rate).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(rate).getNextStartedActivityForResult();
        Activity item = Robolectric.buildActivity(ItemRateActivity.class, request.intent).setup().get();
        ((RatingBar) item.findViewById(R.id.commint_order_item_rate)).setRating(3);
        ((EditText) item.findViewById(R.id.item_rate_input_content)).setText("质地很好");
        // Four characters typed leave 496, so the limit is 500.
        assertEquals("还可以输入496字", text(item, R.id.item_rate_input_tips));
        // Back does not finish while there is input. It raises a prompt, and choosing save
        // finishes the screen with the rating kept.
        item.onBackPressed();
        assertFalse(item.isFinishing());
        clickInLatestDialog("保存");
        assertTrue(item.isFinishing());
        // The item screen's result is passed back by hand, so the first row shows the three stars
        // and the rated tip.
        shadowOf(rate).receiveResult(request.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        assertEquals(3f, ((RatingBar) items.getChildAt(0).findViewById(R.id.commint_order_item_rate)).getRating(), 0f);
        assertEquals("已评价", text(items.getChildAt(0), R.id.commint_order_item_tips));

        // the second item left unrated: submitting asks first, then sends it as five stars
        rate.findViewById(R.id.rate_action_button).performClick();
        // Confirming the prompt about the unrated item sends the rating, and the screen then
        // finishes with RESULT_OK.
        clickInLatestDialog("确定");
        assertTrue(waitFor(rate::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        assertFalse(rateable("2014050805"));
    }
}
