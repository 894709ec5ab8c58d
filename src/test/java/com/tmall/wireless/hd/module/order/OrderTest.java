/*
 * Drives the order list, order detail and tracking screens under Robolectric against a local
 * server that is started before each test and stopped after it, with the test user signed in
 * first. Each screen is built directly from the intent the app would send. The test then polls
 * with MainLooper.waitFor until the server's data is on screen before asserting. The effects of
 * taps are checked twice: on the views, and by reading the order back through
 * OrderScreens.serverOrder.
 */
package com.tmall.wireless.hd.module.order;

import static com.tmall.wireless.hd.module.order.OrderScreens.serverOrder;
import static com.tmall.wireless.hd.module.order.OrderScreens.text;
import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tmall.wireless.common.datatype.order.TMOrderStatus;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.pay.AlipayHelper;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import java.util.HashMap;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My orders (J12), an order's detail and its actions (J13) and its tracking (J14). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void signIn() throws Exception {
        // The server must be listening before signIn runs, because signIn clicks the login button
        // and then waits for the sign-in screen to finish.
        LocalServer.start(18484);
        OrderScreens.signIn();
    }

    @After
    public void stopServer() {
        // Stopped after every test so that the next @Before can start it again on the same port.
        LocalServer.stop();
    }

    /** The list as the user centre's "to pay" bubble starts it, with its orders shown. */
    private static Activity unpaidOrders(int expected) throws InterruptedException {
        // These extras copy what the user centre's unpaid bubble sends. The title extra comes back
        // as the activity title asserted in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMHDOrderListActivity.class)
                .putExtra("orderType", 1001).putExtra("title", "待付款");
        Activity list = Robolectric.buildActivity(TMHDOrderListActivity.class, intent).setup().get();
        // Grid rows appear only after the list request returns. The caller passes the row count it
        // expects, and waitFor polls until the grid has exactly that many.
        assertTrue(waitFor(() -> grid(list).getChildCount() == expected));
        return list;
    }

    private static GridView grid(Activity list) {
        // The pull-to-refresh widget wraps the real GridView, so rows are counted and read on
        // getRefreshableView's result, not on the wrapper.
        return (GridView) ((PullToRefreshGridView) list.findViewById(R.id.order_grid)).getRefreshableView();
    }

    @Test
    public void theListShowsTheSignedInUsersUnpaidOrders() throws Exception {
        // Two unpaid orders are expected. The first row's title, SKU text (which ends in a
        // newline), quantity and total are checked; for the second row only its total is checked.
        Activity list = unpaidOrders(2);

        assertEquals("我的订单(待付款)", list.getTitle().toString());
        GridView grid = grid(list);
        assertEquals("青禾 碎花雪纺连衣裙 夏季新款", text(grid.getChildAt(0), R.id.textView_itemTitle));
        assertEquals("颜色:红色;尺码:M\n", text(grid.getChildAt(0), R.id.textView_itemSKU));
        assertEquals("数量:3", text(grid.getChildAt(0), R.id.textView_itemNUM));
        assertEquals("合计:￥417.00", text(grid.getChildAt(0), R.id.textView_itemPrice));
        assertEquals("合计:￥309.00", text(grid.getChildAt(1), R.id.textView_itemPrice));
    }

    @Test
    public void cancellingWithAReasonClosesTheOrderOnTheServer() throws Exception {
        Activity list = unpaidOrders(2);

        // The cancel button opens a dialog of reasons. Clicking item index 2 picks the third
        // reason, and picking a reason is what sends the cancel.
        grid(list).getChildAt(0).findViewById(R.id.button_cancel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        // The cancelled order drops out of the unpaid list, leaving one row. Only then are the
        // toast and the server state checked.
        assertTrue(waitFor(() -> grid(list).getChildCount() == 1));
        assertEquals("订单已取消", OrderScreens.toast());
        // Both orders are read back from the server: the tapped one is now closed, and the other
        // is still waiting for payment, so only the tapped order changed.
        assertEquals(TMOrderStatus.TradeClosed, serverOrder("2014052001").getOrderInfo().getStatus());
        assertEquals(TMOrderStatus.WaitBuyerPay, serverOrder("2014051902").getOrderInfo().getStatus());
    }

    @Test
    public void aShippedOrderShowsItsTrackingAndGoesOnToConfirmTheReceipt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMOrderDetailActivity.class);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("key_intent_order_id", "2014051504");
        // The detail screen takes its order id from model data packed by IntentDataHelper, not
        // from a plain intent extra.
        IntentDataHelper.putModelData(intent, data);
        Activity detail = Robolectric.buildActivity(TMOrderDetailActivity.class, intent).setup().get();
        // The logistics view may not exist until the detail has loaded. The null check guards
        // text(), which would throw on a missing view.
        assertTrue(waitFor(() -> detail.findViewById(R.id.order_detail_logistic_content) != null
                && text(detail, R.id.order_detail_logistic_content).contains("派件中")));

        assertEquals("杭州西湖区营业点 派件中\n2014-05-18 08:15:05", text(detail, R.id.order_detail_logistic_content));
        assertEquals("确认收货", text(detail, R.id.order_action_footer_btn_txt));
        assertEquals("星河数码旗舰店(1)", text(detail, R.id.order_detail_shop_name));

        // the delivery box opens the tracking: the package's four steps, newest first, and its waybill
        detail.findViewById(R.id.order_detail_deliver_info_container).performClick();
        // Robolectric records the tracking screen's intent instead of launching it. The test waits
        // for the intent, takes it, and builds the tracking activity from it.
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(detail).getNextStartedActivity();
        Activity logistics = Robolectric.buildActivity(TMLogisticsDetailActivity.class, tracking).setup().get();
        ListView bags = (ListView) logistics.findViewById(R.id.lv_logistics_detail);
        assertTrue(waitFor(() -> bags.getChildCount() == 1));
        ViewGroup rows = (ViewGroup) bags.getChildAt(0).findViewById(R.id.logistic_order);
        // Five rows: the four tracking steps plus a last row whose date field, at index 4, carries
        // the waybill number.
        assertEquals(5, rows.getChildCount());
        assertEquals("杭州西湖区营业点 派件中", text(rows.getChildAt(0), R.id.tv_logistic_detail_item_title));
        assertEquals("运单号：SF1020304050", text(rows.getChildAt(4), R.id.tv_logistic_detail_item_date));

        // confirming the receipt: the server lets it go to the pay step, which needs a pay client here
        detail.findViewById(R.id.order_action_footer_btn).performClick();
        // With no pay client installed, the footer action ends on this toast.
        assertTrue(waitFor(() -> "未安装支付客户端".equals(OrderScreens.toast())));

        // a pay client newer than 7.0.0.0602, such as 10.1.0, counts as installed
        PackageInfo client = new PackageInfo();
        client.packageName = "com.eg.android.AlipayGphone";
        client.versionName = "10.1.0";
        // The package is installed only in the shadow package manager. Only the helper's
        // availability check is asserted afterwards; the pay step is not retried.
        shadowOf(detail.getPackageManager()).installPackage(client);
        assertTrue(AlipayHelper.isAlipayAvailable(detail));
    }
}
