/*
 * Opens the item detail screen for items in the local server's catalogue and checks what it shows
 * and where it leads. open() builds the screen with the item id and waits until the delivery fee
 * text is filled, so every test reads a screen whose item and delivery answers have arrived. The
 * SKU helpers walk the skuView's property panel, where each property holds rows of value buttons.
 * pick and listIn drive the area popup's pickers by finding the ListView inside the latest dialog.
 * The last test calls DetailBusiness directly through a listener, then checks the screen's
 * progress dialog.
 */
package com.tmall.wireless.hd.module.detials;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.business.detail.DetailBusiness;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.purchase.TMOrderConfirmActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The item detail (J4) of catalogue items from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
    /**
     * The title of item 10001, expected both as the screen title and in the SKU panel.
     */
    private static final String DRESS = "青禾 碎花雪纺连衣裙 夏季新款";

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }


    private static TMHDItemDetialsActivity open(String itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMHDItemDetialsActivity.class);
        intent.putExtra("key_intent_item_id", itemId);
        TMHDItemDetialsActivity detail = Robolectric.buildActivity(TMHDItemDetialsActivity.class, intent).setup().get();
        // Waits up to the 20 s default; the fee text is filled only once the delivery answer has
        // arrived.
        assertTrue(waitFor(() -> text(detail, R.id.tm_detial_transcost).length() > 0));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the SKU panel's value buttons, property by property. */
    private static List<String> skuChoices(TMHDItemDetialsActivity detail) {
        List<String> choices = new ArrayList<String>();
        ViewGroup props = (ViewGroup) detail.skuView.findViewById(R.id.sku_item_props);
        for (int p = 0; p < props.getChildCount(); p++) {
            ViewGroup rows = (ViewGroup) props.getChildAt(p).findViewById(R.id.sku_info_prop_value);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int b = 0; b < row.getChildCount(); b++) {
                    choices.add(((Button) row.getChildAt(b)).getText().toString());
                }
            }
        }
        return choices;
    }

    private static void choose(TMHDItemDetialsActivity detail, String value) {
        ViewGroup props = (ViewGroup) detail.skuView.findViewById(R.id.sku_item_props);
        // Every touchable button with that text is clicked, whichever property it belongs to.
        for (View v : props.getTouchables()) {
            if (v instanceof Button && value.contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    @Test
    public void aCatalogueItemShowsItsTitlePriceAndSkuChoicesAndBuysAfterSignIn() throws Exception {
        TMHDItemDetialsActivity detail = open("10001");
        assertEquals(DRESS, detail.getTitle().toString());
        // The promotional price and the original price are shown in separate views.
        assertEquals("￥259.00", text(detail, R.id.detail_price_promo_1));
        assertEquals("￥399.00", text(detail, R.id.detail_price_origin_1));
        assertEquals(DRESS, ((TextView) detail.skuView.findViewById(R.id.sku_item_info_title)).getText().toString());
        assertEquals(List.of("红色", "粉色", "S", "M", "L"), skuChoices(detail));
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.tmhd_detial_pics);
        assertEquals(2, pictures.getChildCount());
        // The description web view becomes visible only after it has loaded.
        assertTrue(waitFor(() -> detail.findViewById(R.id.common_webview).getVisibility() == View.VISIBLE));

        detail.commentsBtn.performClick();
        ListView reviews = (ListView) detail.commentLayout.findViewById(R.id.evaluation_list);
        // The list is wrapped in a HeaderViewListAdapter, so the wrapped adapter's count excludes
        // headers and footers; three reviews are expected.
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter().getCount() == 3));

        choose(detail, "红色");
        choose(detail, "M");
        // Buying with colour and size chosen, while not signed in, leads to the login screen
        // first.
        detail.skuView.findViewById(R.id.sku_info_buy).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(TMLoginActivity.class.getName(), login.getComponent().getClassName());

        // Reporting the login as RESULT_OK resumes the purchase, which then opens order
        // confirmation.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(TMOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        HashMap<?, ?> data = (HashMap<?, ?>) order.getSerializableExtra("key_model_data");
        assertEquals("10001", data.get("item_id"));
        // The SKU id for the colour and size chosen above, with a quantity of 1.
        assertEquals("1000102", data.get("sku_id"));
        assertEquals("1", data.get("item_quantity"));
    }

    @Test
    public void aChangeOfAreaRecomputesTheDeliveryFee() throws Exception {
        TMHDItemDetialsActivity detail = open("10001");
        // The fee for the first destination, 杭州市.
        assertEquals("浙江 杭州 至 杭州市：快递 6.00元", text(detail, R.id.tm_detial_transcost));

        View destination = detail.skuView.findViewById(R.id.sku_info_district_city_view);
        // The destination view gets its click listener only after loading, so the test waits for
        // it.
        assertTrue(waitFor(destination::hasOnClickListeners));
        destination.performClick();
        Dialog areaPopup = ShadowDialog.getLatestDialog();
        pick(areaPopup.findViewById(R.id.spinner_province), "北京");
        pick(areaPopup.findViewById(R.id.spinner_city), "北京市");
        // Clicking the popup's view with id 0 applies the picked area, after which the fee is
        // fetched again.
        areaPopup.findViewById(0).performClick();

        // Waits for the new answer before checking the recomputed fee of 12.00.
        assertTrue(waitFor(() -> text(detail, R.id.tm_detial_transcost).contains("北京市")));
        assertEquals("浙江 杭州 至 北京市：快递 12.00元", text(detail, R.id.tm_detial_transcost));
        assertEquals("配送至：北京市", ((TextView) destination).getText().toString());
    }

    /** Opens a picker's list and taps the region of that name. */
    private static void pick(View picker, String name) {
        // The click opens a dialog whose list holds DeliveryRegion rows; the row whose name
        // matches is clicked by position with no view.
        picker.performClick();
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((DeliveryRegion) list.getItemAtPosition(i)).getRegionName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row has that name.
        throw new AssertionError(name + " not offered");
    }

    /**
     * Depth-first: it returns the first ListView met in child order, or null when the subtree
     * holds none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void anUnknownItemTakesTheErrorPath() throws Exception {
        // Collected through the listener, so the test can wait for the asynchronous answer.
        List<ApiResult> errors = new ArrayList<ApiResult>();
        List<Object> successes = new ArrayList<Object>();
        DetailBusiness business = new DetailBusiness(RuntimeEnvironment.getApplication());
        business.setRemoteBusinessRequestListener(new IRemoteBusinessRequestListener() {
            @Override
            public void onSuccess(BaseRemoteBusiness b, Object context, int type, Object data) {
                successes.add(data);
            }

            @Override
            public void onError(BaseRemoteBusiness b, Object context, int type, ApiID id, ApiResult result) {
                errors.add(result);
            }
        });
        // 99999 is an item id that is not in the catalogue, so only onError is expected.
        business.startDataR("99999", null, null);
        assertTrue(waitFor(() -> !errors.isEmpty()));
        assertEquals("ITEM_NOT_FOUND", errors.get(0).errCode);
        assertTrue(successes.isEmpty());

        // the item screen's progress, shown while it loads, goes away on that error
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMHDItemDetialsActivity.class);
        intent.putExtra("key_intent_item_id", "99999");
        Robolectric.buildActivity(TMHDItemDetialsActivity.class, intent).setup();
        // Right after setup the latest dialog is the progress shown while loading; it must close
        // once the error arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !progress.isShowing()));
    }
}
