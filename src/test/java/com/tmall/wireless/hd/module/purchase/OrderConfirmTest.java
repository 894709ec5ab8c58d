/*
 * Drives the order confirmation screen under Robolectric against a local server. It covers three
 * cases: a cart order through to the pay step, an order started with no saved address that detours
 * through the address editor, and a refused check code. Setup state such as an address or cart
 * lines is made through the app's own managers. Their Handler callbacks collect results on the
 * main looper, so waitFor can poll for them. Each outcome is judged on the screen and by counting
 * the user's unpaid orders on the server before and after.
 */
package com.tmall.wireless.hd.module.purchase;

import static com.tmall.wireless.hd.module.order.OrderScreens.signIn;
import static com.tmall.wireless.hd.module.order.OrderScreens.text;
import static com.tmall.wireless.hd.MainLooper.waitFor;
import static com.tmall.wireless.hd.module.order.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tmall.wireless.api.BagListApi;
import com.tmall.wireless.api.BagListResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.common.datatype.order.OrderSummary;
import com.tmall.wireless.common.datatype.order.TMMtopTrade;
import com.tmall.wireless.common.network.mtop.order.OrderListRequest;
import com.tmall.wireless.common.network.mtop.order.OrderListResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.address.TMEditAddressActivity;
import com.tmall.wireless.hd.module.delivery.DeliveryManager;
import com.tmall.wireless.hd.module.shopcar.CartManager;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.widget.TMDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/** Placing an order (J9), adding its address (J10) and the pay step (J11). */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    @Before
    public void startServer() throws Exception {
        // Sign-in has to follow the server start. The address, cart and order calls read the
        // session that sign-in creates.
        LocalServer.start(18484);
        signIn();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Adds an address in Hangzhou with the app's address call. */
    private static void addAddress() throws InterruptedException {
        List<Object> results = new ArrayList<Object>();
        UserSession user = EnvironmentHolder.get().getLoginService().getUserSession();
        // The sid and ecode come from the session signed in during setup. DeliveryManager reports
        // through the Handler, and each message's obj is collected.
        new DeliveryManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper(), msg -> results.add(msg.obj)))
                .createAddress(user.getSid(), "王小明", "文三路100号", "310012", "13800000001", "330106", user.getEcode());
        // Exactly one message is awaited as the sign that the call returned; its content is not
        // checked.
        assertTrue(waitFor(() -> results.size() == 1));
    }

    private static void addToCart(String itemId, String skuId, String quantity) throws InterruptedException {
        List<Integer> reports = new ArrayList<Integer>();
        CartItem item = new CartItem();
        item.getDisplayPart().setQuantity(quantity);
        item.getHiddenPart().setItemId(itemId);
        item.getHiddenPart().setSkuId(skuId);
        CartManager manager = new CartManager(RuntimeEnvironment.getApplication(), null);
        // CartManager reports through the handler set here, one arg1 per message. Waiting for one
        // report after syncItem makes consecutive adds run one after another.
        manager.setHandler(new Handler(Looper.getMainLooper(), msg -> reports.add(msg.arg1)));
        manager.syncItem(item);
        assertTrue(waitFor(() -> reports.size() == 1));
    }

    /** The order screen's intent with the model data the item or cart screen puts. */
    private static TMIntent orderIntent(Object... modelData) {
        HashMap<String, Object> model = new HashMap<String, Object>();
        // Arguments are read as key, value pairs, with each key cast to String. A trailing key
        // with no value is dropped because the loop needs i + 1 in range. For example,
        // ("order_type", 2, "carts_id", "5,6") gives a two-entry map.
        for (int i = 0; i + 1 < modelData.length; i += 2) {
            model.put((String) modelData[i], modelData[i + 1]);
        }
        TMIntent intent = new TMIntent(RuntimeEnvironment.getApplication(), TMOrderConfirmActivity.class);
        // The order screen reads this map as model data through IntentDataHelper, the same way the
        // item and cart screens put it.
        IntentDataHelper.putModelData(intent, model);
        return intent;
    }

    /** The order screen started as the intent asks, once its order has loaded. */
    private static TMOrderConfirmActivity confirm(Intent intent) throws InterruptedException {
        TMOrderConfirmActivity order = Robolectric.buildActivity(TMOrderConfirmActivity.class, intent).setup().get();
        // The footer button's enabled state is the only ready signal used. A screen that never
        // loads fails this assertion.
        assertTrue(waitFor(() -> order.findViewById(R.id.order_confrim_footer_btn).isEnabled()));
        return order;
    }

    private static Dialog dialog() {
        // Returns whichever dialog ShadowDialog saw shown most recently.
        return ShadowDialog.getLatestDialog();
    }

    /** A dialog's button by its index (the app's dialogs number their buttons 0, 1, 2). */
    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling the main looper runs whatever the click posted, so the dialog's effects are in
        // place when press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(View root) {
        // Searches depth-first, parent before children, for the first ListView under root, and
        // returns null if there is none. The address test's spinner dialogs hold their choices in
        // such a list.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<OrderSummary> unpaidOrders() {
        OrderListRequest request = new OrderListRequest();
        request.setPage(1);
        request.setStatus(TMMtopTrade.TMMtopOrderStatus.NO_PAY);
        // Reads page 1 of the user's unpaid orders straight from the server. Tests compare its
        // size before and after an order attempt.
        return ((OrderListResponse) request.execute()).getTrade().getCells();
    }

    @Test
    public void aCartOrderIsCreatedWithTheTotalConfirmedAndStaysUnpaidWhenThePaymentIsCancelled() throws Exception {
        addAddress();
        addToCart("10001", "1000101", "1");
        addToCart("10026", "1002601", "2");
        // Counted before the order is placed, so the check below sees exactly the orders this
        // order added.
        int before = unpaidOrders().size();
        StringBuilder cartIds = new StringBuilder();
        for (ItemGroup group : ((BagListResponse) new BagListApi().execute()).getBagList().getGroups()) {
            for (CartItem item : group.getItems()) {
                // The cart ids are read back from the server's bag list and joined with commas,
                // with none in front: ids 5 and 6 give "5,6". This string tells the order screen
                // which cart lines to buy.
                cartIds.append(cartIds.length() > 0 ? "," : "").append(item.getHiddenPart().getCartId());
            }
        }
        // order_type 2 together with carts_id starts a cart order.
        TMOrderConfirmActivity order = confirm(orderIntent("order_type", 2, "carts_id", cartIds.toString()));

        // Zhejiang: the dress ships free from Zhejiang (259 is over 99), the boxes pay 12.00 from Jiangsu
        assertEquals("王小明 13800000001", text(order, R.id.order_confirm_address_name));
        assertEquals("￥349.00", text(order, R.id.order_confrim_footer_value));
        order.findViewById(R.id.order_confrim_footer_btn).performClick();
        // The screen finishes with RESULT_OK after leaving the pay step, which is the cancelled
        // payment in the test's name.
        assertTrue(waitFor(order::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        List<OrderSummary> unpaid = unpaidOrders();
        // Two more unpaid orders appear. The first two entries are taken as the new ones, and
        // their pay prices must sum to the screen's 349.00 within 0.001.
        assertEquals(before + 2, unpaid.size());
        assertEquals(349.0, Double.parseDouble(unpaid.get(0).getPayPrice()) + Double.parseDouble(unpaid.get(1).getPayPrice()), 0.001);
    }

    @Test
    public void withoutAnAddressTheOrderLeadsToTheEditorAndLoadsWithTheAddressSaved() throws Exception {
        // No address is added here, so the screen stops at a dialog instead of loading. order_type
        // 1 with an item, SKU, quantity and shop starts a single-item order.
        TMOrderConfirmActivity order = Robolectric.buildActivity(TMOrderConfirmActivity.class, orderIntent("order_type", 1,
                "item_id", "10003", "sku_id", "1000301", "item_quantity", "2", "shop_nick", "青禾官方旗舰店")).setup().get();
        // The instanceof check keeps other kinds of dialog from satisfying the wait.
        assertTrue(waitFor(() -> dialog() instanceof TMDialog && dialog().isShowing()));
        press(dialog(), 0);
        // Button 0 starts the address editor for a result. The recorded intent is kept so the
        // result can be fed back to the order screen later.
        ShadowActivity.IntentForResult editor = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(TMEditAddressActivity.class.getName(), editor.intent.getComponent().getClassName());

        TMEditAddressActivity edit = Robolectric.buildActivity(TMEditAddressActivity.class, editor.intent).setup().get();
        ((EditText) edit.findViewById(R.id.tm_id_address_edit_name)).setText("王小明");
        ((EditText) edit.findViewById(R.id.tm_id_address_edit_mobile)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.tm_id_address_edit_post)).setText("310012");
        ((EditText) edit.findViewById(R.id.tm_id_address_edit_detail)).setText("文三路100号");
        // The area field opens a dialog with three spinners, set in province, city, area order as
        // the two arrays pair them. Each spinner click opens a list, a matching row is clicked,
        // and then the spinner's text is checked.
        edit.findViewById(R.id.tm_id_address_edit_area).performClick();
        Dialog area = dialog();
        int[] spinners = { R.id.spinner_province, R.id.spinner_city, R.id.spinner_area };
        String[] places = { "浙江省", "杭州市", "西湖区" };
        for (int s = 0; s < 3; s++) {
            String place = places[s];
            TextView spinner = (TextView) area.findViewById(spinners[s]);
            spinner.performClick();
            // The latest dialog is now the spinner's list rather than the area dialog, so the
            // ListView is searched under that dialog's window.
            ListView regions = list(dialog().getWindow().getDecorView());
            // Every row equal to the place is clicked. If none matches, the assertion on the
            // spinner text fails.
            for (int i = 0; i < regions.getCount(); i++) {
                if (place.equals(regions.getItemAtPosition(i).toString())) {
                    regions.performItemClick(null, i, 0);
                }
            }
            assertEquals(place, spinner.getText().toString());
        }
        // Button 0 of the area dialog accepts the three choices.
        press(area, 0);
        edit.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The editor finishes with result code 3, not RESULT_OK, and the same code is handed back
        // below.
        assertEquals(3, shadowOf(edit).getResultCode());

        // Robolectric does not pass results between activities the test built itself. The editor's
        // code and data are therefore given to the order screen by hand, and the screen then loads
        // with the saved address.
        shadowOf(order).receiveResult(editor.intent, 3, shadowOf(edit).getResultIntent());
        assertTrue(waitFor(() -> order.findViewById(R.id.order_confrim_footer_btn).isEnabled()));
        assertEquals("王小明 13800000001", text(order, R.id.order_confirm_address_name));
        // two T-shirts at 79.00 ship free (158 is over 99)
        assertEquals("￥158.00", text(order, R.id.order_confrim_footer_value));
    }

    @Test
    public void aWrongCheckCodeIsRefusedAndNoOrderIsCreated() throws Exception {
        addAddress();
        TMOrderConfirmActivity order = confirm(orderIntent("order_type", 1, "mtop_buy", true, "item_id", "10017",
                "sku_id", "1001701", "item_quantity", "1", "shop_nick", "星河数码旗舰店"));
        // Counted after loading, so any order the failed submit created would show up in the
        // count.
        int before = unpaidOrders().size();

        // After loading, the latest dialog is taken to be the check code prompt; "0000" is typed
        // into it and accepted with button 0.
        Dialog checkCode = dialog();
        ((EditText) checkCode.findViewById(R.id.checkcode_input_view)).setText("0000");
        press(checkCode, 0);
        order.findViewById(R.id.order_confrim_footer_btn).performClick();
        // Waits for a new TMDialog other than the check code one. Its views must hold the error
        // text as an exact match.
        assertTrue(waitFor(() -> dialog() instanceof TMDialog && dialog() != checkCode));
        assertNotNull(withText(dialog().getWindow().getDecorView(), "验证码错误"));
        // The unpaid count is unchanged, so the refused code created no order.
        assertEquals(before, unpaidOrders().size());
    }
}
