/*
 * Drives the cart screen end to end against a local server. Items enter the cart through
 * CartManager.syncItem, the way the item screen's add action does. The screen is then read through
 * the helpers below: row lays the expandable list out so flat positions map to child views, and
 * click and menu act on those rows. The rows, toast, serverCart and bagRows helpers turn what the
 * screen, the server and the bag table hold into strings or counts for the assertions.
 */
package com.tmall.wireless.hd.module.shopcar;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.api.BagListApi;
import com.tmall.wireless.api.BagListResponse;
import com.tmall.wireless.api.BagUpdateApi;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.AccountInfo;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.account.AccountManager;
import com.tmall.wireless.hd.dataprovider.contract.BagUris;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.module.login.TMLoginActivity;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart (J6): a guest's cart in the bag table, a signed-in user's on the local server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Expected row strings are built from these constants, because they are exactly what the item
     * and group rows display and what rows() prints.
     */
    private static final String DRESS = "青禾 碎花雪纺连衣裙 夏季新款";
    private static final String TEE = "青禾 纯棉圆领短袖T恤 女";
    private static final String SHIRT = "木森 免烫商务长袖衬衫";
    private static final String QINGHE = "青禾官方旗舰店";
    private static final String MUSEN = "木森男装旗舰店";

    /** Messages (what:arg1) that the cart manager reports to the item screen's handler. */
    private final List<String> reports = new ArrayList<String>();

    /**
     * Started before and stopped after each test rather than once per class, so each test has its
     * own server run.
     */
    @Before
    public void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }


    /** Adds an item as the item screen's "add to cart" does, and waits for the manager's report. */
    private String addToCart(String itemId, String skuId, String shop, String title, String price, String quantity)
            throws InterruptedException {
        // The item carries what the cart uses: title and quantity for display, item and sku ids
        // that identify it, the shop name it is grouped under, and the unit price behind the
        // totals.
        CartItem item = new CartItem();
        item.getDisplayPart().setTitle(title);
        item.getDisplayPart().setQuantity(quantity);
        item.getHiddenPart().setItemId(itemId);
        item.getHiddenPart().setSkuId(skuId);
        item.getShopInfo().setShopName(shop);
        item.getPriceInfo().setUnitPrice(price);
        // Each call makes a new manager. Its handler runs on the main looper and records
        // what:arg1, adding the message text only when arg1 is nonzero. So "1:0" is a plain
        // success and "1:1:..." is a refusal carrying the server's text.
        CartManager manager = new CartManager(RuntimeEnvironment.getApplication(), null);
        manager.setHandler(new Handler(Looper.getMainLooper(), (Message msg) -> {
            reports.add(msg.what + ":" + msg.arg1 + (msg.arg1 == 0 ? "" : ":" + msg.getData().getString("key_message_info")));
            return true;
        }));
        // Taking the size first ties both the wait and the returned report to this call rather
        // than to a report left by an earlier add.
        int before = reports.size();
        manager.syncItem(item);
        assertTrue(waitFor(() -> reports.size() > before));
        return reports.get(before);
    }

    /**
     * The wait ends on either a filled list or the shown empty view, so the same helper serves the
     * empty-cart test.
     */
    private static TMBagActivity openCart() throws InterruptedException {
        TMBagActivity cart = Robolectric.buildActivity(TMBagActivity.class).setup().get();
        assertTrue(waitFor(() -> list(cart).getExpandableListAdapter().getGroupCount() > 0
                || cart.findViewById(R.id.empty).isShown()));
        return cart;
    }

    private static ExpandableListView list(Activity cart) {
        return (ExpandableListView) cart.findViewById(R.id.listView);
    }

    /** The row at a flat position of the list (groups and their items, all expanded). */
    private static View row(Activity cart, int position) {
        ExpandableListView list = list(cart);
        // Measuring and laying out at 1280 by 4000 pixels makes the list create a child for each
        // row that fits. A position below that height has no child and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1280, 4000);
        // Subtracting the first visible position turns a flat list position into an index among
        // the current children.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(Activity cart, int position) {
        // Goes through the list's own item click, so the screen's listener handles group rows and
        // item rows exactly as a tap would.
        list(cart).performItemClick(row(cart, position), position, 0);
    }

    /** Each row's shop (groups) or title and quantity (items), in order. */
    private static String rows(Activity cart) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list(cart).getCount(); i++) {
            View row = row(cart, i);
            // Only group rows contain the shop label, which is how the loop tells groups from
            // items. The first test's result reads "[shop] title x1[shop] title x1 title x3".
            TextView shop = row.findViewById(R.id.cart_item_shop);
            sb.append(shop != null ? "[" + shop.getText() + "]"
                    : " " + text(row, R.id.cart_item_title) + " x" + text(row, R.id.cart_item_num));
        }
        return sb.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses an item and picks an entry of its menu (0 detail, 1 quantity, 2 delete). */
    private static void menu(Activity cart, int position, int entry) {
        // The context menu comes up as an AlertDialog, and the latest one is taken as this row's
        // menu.
        list(cart).showContextMenuForChild(row(cart, position));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
    }

    /** Presses checkout; the screen it starts for a result. */
    private static ShadowActivity.IntentForResult pay(Activity cart) {
        cart.findViewById(R.id.button_pay).performClick();
        // Idling the main looper runs the work the button posted, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(cart).getNextStartedActivityForResult();
    }

    /** Signs in on the sign-in screen the intent starts; the screen's result code. */
    private static int signIn(Intent intent) throws InterruptedException {
        // Types the test account's credentials and presses login. It waits until the screen is
        // finishing so its result code has been set.
        Activity login = Robolectric.buildActivity(TMLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("tmtest");
        ((EditText) login.findViewById(R.id.login_password)).setText("tm123456");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(login::isFinishing));
        return shadowOf(login).getResultCode();
    }

    /** The signed-in user's cart on the server, "cartId:itemId/skuId x quantity" a line. */
    private static List<String> serverCart() {
        List<String> lines = new ArrayList<String>();
        // Runs the list call directly on the test thread, so each line uses the server's own cart
        // ids, such as "2:10001/1000101 x2".
        BagListResponse response = (BagListResponse) new BagListApi().execute();
        for (ItemGroup group : response.getBagList().getGroups()) {
            for (CartItem item : group.getItems()) {
                lines.add(item.getHiddenPart().getCartId() + ":" + item.getHiddenPart().getItemId() + "/"
                        + item.getHiddenPart().getSkuId() + " x" + item.getDisplayPart().getQuantity());
            }
        }
        return lines;
    }

    /** The text of the toast shown last. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown, which lets waitFor keep polling; the text is
        // read from the toast's custom layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private static int bagRows() {
        // Counts the guest bag table rows through the content resolver, apart from what the screen
        // shows, and closes the cursor before returning.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BagUris.getBagUri(false), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void aGuestsCartGroupsItemsByShopAndTotalsTheSelectedOnes() throws Exception {
        // The dress is added twice with the same item and sku ids, first 2 and then 1. It ends as
        // one row of 3, so four adds leave three table rows.
        assertEquals("1:0", addToCart("10001", "1000101", QINGHE, DRESS, "259.00", "2"));
        addToCart("10007", "1000701", MUSEN, SHIRT, "199.00", "1");
        addToCart("10003", "1000301", QINGHE, TEE, "79.00", "1");
        addToCart("10001", "1000101", QINGHE, DRESS, "259.00", "1");
        assertEquals(3, bagRows());

        TMBagActivity cart = openCart();
        assertEquals("[木森男装旗舰店] " + SHIRT + " x1[青禾官方旗舰店] " + TEE + " x1 " + DRESS + " x3", rows(cart));
        // Flat positions are 0 the shirt's shop, 1 the shirt, 2 the other shop, 3 the T-shirt, 4
        // the dress. Clicking group 2 selects its items: 79.00 + 3 x 259.00 = 856.00.
        click(cart, 2);
        TextView total = cart.findViewById(R.id.textView_paytotal);
        assertEquals("￥856.00", total.getText().toString());
        // Selecting the first group adds the shirt's 199.00, giving 1055.00, and the checkout
        // label counts the three selected item rows.
        click(cart, 0);
        assertEquals("￥1055.00", total.getText().toString());
        assertEquals("结算(3)", ((TextView) cart.findViewById(R.id.button_pay)).getText().toString());
        // Clicking the shirt row alone deselects it, back to 856.00. Clicking group 2 again
        // deselects both of its items, leaving 0.00.
        click(cart, 1);
        assertEquals("￥856.00", total.getText().toString());
        click(cart, 2);
        assertEquals("￥0.00", total.getText().toString());
    }

    @Test
    public void aGuestChangesAQuantityAndDeletesAnItemBehindTheirDialogs() throws Exception {
        addToCart("10001", "1000101", QINGHE, DRESS, "259.00", "2");
        addToCart("10007", "1000701", MUSEN, SHIRT, "199.00", "1");
        TMBagActivity cart = openCart();
        // Selects both groups: 2 x 259.00 + 199.00 = 717.00.
        click(cart, 2);
        click(cart, 0);
        TextView total = cart.findViewById(R.id.textView_paytotal);
        assertEquals("￥717.00", total.getText().toString());

        // Position 3 is the dress and entry 1 opens its quantity dialog. Two presses of add take
        // it from 2 to 4, and the dialog shows 4 x 259.00 = 1036.00.
        menu(cart, 3, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.textView_num_add).performClick();
        edit.findViewById(R.id.textView_num_add).performClick();
        assertEquals("1036.00", ((TextView) edit.findViewById(R.id.textView_price)).getText().toString());
        // The view with id 0 confirms the dialog. The total is awaited rather than read at once:
        // 1036.00 + 199.00 = 1235.00.
        edit.findViewById(0).performClick();
        assertTrue(waitFor(() -> "￥1235.00".equals(total.getText().toString())));
        assertEquals("[木森男装旗舰店] " + SHIRT + " x1[青禾官方旗舰店] " + DRESS + " x4", rows(cart));

        // Position 1 is the shirt and entry 2 deletes it once confirmed. As the only item of its
        // shop, its group goes with it.
        menu(cart, 1, 2);
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        assertTrue(waitFor(() -> list(cart).getExpandableListAdapter().getGroupCount() == 1));
        assertEquals("[青禾官方旗舰店] " + DRESS + " x4", rows(cart));
        assertEquals("￥1036.00", total.getText().toString());
        // the new quantity replaced the row, and the deleted item is gone from the table
        assertEquals(1, bagRows());
    }

    @Test
    public void signingInAtCheckoutUploadsTheGuestsItemsThenCheckoutHandsOnTheSelectedCartIds() throws Exception {
        addToCart("10001", "1000101", QINGHE, DRESS, "259.00", "2");
        addToCart("10007", "1000701", MUSEN, SHIRT, "199.00", "1");
        addToCart("10003", "1000301", QINGHE, TEE, "79.00", "20");
        TMBagActivity cart = openCart();
        click(cart, 2);
        click(cart, 0);

        // At checkout a guest is sent to sign in with request code 1001. Feeding the sign-in
        // result back to the cart starts the upload of the bag's items.
        ShadowActivity.IntentForResult login = pay(cart);
        assertEquals(TMLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);
        shadowOf(cart).receiveResult(login.intent, signIn(login.intent), null);

        // 20 T-shirts are more than the stock: refused with the server's message, kept for later
        assertTrue(waitFor(() -> "库存不足".equals(toast())));
        assertTrue(waitFor(() -> rows(cart).equals("[木森男装旗舰店] " + SHIRT + " x1[青禾官方旗舰店] " + DRESS + " x2")));
        assertEquals(List.of("1:10007/1000701 x1", "2:10001/1000101 x2"), serverCart());
        assertEquals(1, bagRows());
        // the selection outlived the upload
        assertEquals("￥717.00", ((TextView) cart.findViewById(R.id.textView_paytotal)).getText().toString());

        // Deselecting the shirt at position 1 leaves only the dress. Its server cart id 2 is what
        // checkout hands on as carts_id, with order type 2 and request code 1000.
        click(cart, 1);
        ShadowActivity.IntentForResult order = pay(cart);
        assertEquals("com.tmall.wireless.hd.module.purchase.TMOrderConfirmActivity",
                order.intent.getComponent().getClassName());
        assertEquals(1000, order.requestCode);
        HashMap<?, ?> data = (HashMap<?, ?>) order.intent.getSerializableExtra("key_model_data");
        assertEquals(2, data.get("order_type"));
        assertEquals("2", data.get("carts_id"));
    }

    @Test
    public void aSignedInUsersChangesGoToTheServerWhichRefusesUnknownCartIds() throws Exception {
        signIn(new Intent(RuntimeEnvironment.getApplication(), TMLoginActivity.class));
        assertEquals("1:0", addToCart("10001", "1000102", QINGHE, DRESS, "259.00", "2"));
        // A second add of the same item and sku is refused with arg1 1 and the server's message,
        // where the guest path merged the quantities instead.
        assertEquals("1:1:库存不足", addToCart("10001", "1000102", QINGHE, DRESS, "259.00", "2"));
        addToCart("10003", "1000301", QINGHE, TEE, "79.00", "1");
        TMBagActivity cart = openCart();
        // Positions here are 0 the shop group, 1 the dress, 2 the T-shirt.
        assertEquals("[青禾官方旗舰店] " + DRESS + " x2 " + TEE + " x1", rows(cart));
        // the server prices the T-shirt 79.00 against 129.00: selected, it shows what is saved
        click(cart, 2);
        // The saving line appears for a selection priced below its other price: 129.00 - 79.00 =
        // 50.00 for one T-shirt.
        TextView saved = cart.findViewById(R.id.textView_total_descend);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals("共节省￥50.00", saved.getText().toString());

        // The T-shirt goes from 1 to 2 on the server. Then the dress at position 1 is deleted,
        // leaving a single server line with cart id 2.
        menu(cart, 2, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_num_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        menu(cart, 1, 2);
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(toast())));
        assertEquals("[青禾官方旗舰店] " + TEE + " x2", rows(cart));
        assertEquals(List.of("2:10003/1000301 x2"), serverCart());

        // the line leaves the cart elsewhere; changing it here is refused
        BagUpdateApi elsewhere = new BagUpdateApi(true);
        // The update is sent directly through the API, so the screen's row for cart id 2 goes
        // stale. The screen's next quantity change on it fails and the row keeps its shown
        // quantity.
        elsewhere.setCartId("2");
        elsewhere.execute();
        menu(cart, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_num_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        assertTrue(waitFor(() -> "修改失败".equals(toast())));
        assertEquals("[青禾官方旗舰店] " + TEE + " x2", rows(cart));
    }

    @Test
    public void anExpiredSessionAsksForSignInAndACancelThereClosesTheCart() throws Exception {
        ((AccountManager) EnvironmentHolder.get().getLoginService())
                .setAccount(new AccountInfo("expired", "", "1", null, ""));
        // An account marked expired makes the screen ask for sign-in by itself, with request code
        // 1002, and no checkout press is needed.
        TMBagActivity cart = Robolectric.buildActivity(TMBagActivity.class).setup().get();
        // Peeks until the request appears, because it is started after setup returns, and only
        // then takes it.
        assertTrue(waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult login = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(TMLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1002, login.requestCode);
        // Cancelling the sign-in started for 1002 finishes the cart screen.
        shadowOf(cart).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void anEmptyCartSendsTheShopperBackHome() throws Exception {
        TMBagActivity cart = openCart();
        assertTrue(cart.findViewById(R.id.empty).isShown());
        // Idling the looper runs the start posted by the button. CLEAR_TOP is checked through a
        // mask, so other flags on the intent don't affect the assertion.
        cart.findViewById(R.id.cart_empty_btn_tips).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.tmall.wireless.hd.module.home.TMHomeMainActivity", home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
