/*
 * Shows a paged grid of order summaries of one order type, lets the user open an order's details,
 * and lets the user cancel an order. onCreate reads the order type from the intent extras and
 * builds the grid and adapter in setupActionBar. It then has the model register its data observer
 * and request the first page. Results come back through handleMessageData, keyed by message code:
 * 101–104 append a page, 105 sets a label's text, 106 carries the cancel outcome, and 1006 opens
 * login. selectedOrder holds the order picked in the cancel dialog, so the later cancel result
 * knows which entry to remove from the adapter.
 */
package com.tmall.wireless.hd.module.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.order.OrderSummary;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.common.network.mtop.order.OrderOperateResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class TMHDOrderListActivity extends BaseActivity {

    /**
     * Read from the "title" extra in setupActionBar and shown in parentheses after the activity
     * title.
     */
    String title;
    private final int initialPageCode = 100;
    private final int nextPageCode = 101;
    private OrderListAdapter adapter;
    private PullToRefreshGridView gridView;
    /**
     * Page number sent with the first request (1). It advances by one for each non-empty page
     * received, so after the first page arrives it holds 2.
     */
    private int pageIndex = 1;
    /**
     * Mirrors pageIndex after every non-empty page. Empty or null pages leave both values as they
     * were.
     */
    int currentPage = 2;
    /**
     * Order type from the intent. The model maps 1000, 1001, 1002 and 1004 to requests; any other
     * value requests nothing.
     */
    int orderType;
    /**
     * Set when the cancel dialog opens, and removed from the adapter once a successful cancel
     * result arrives.
     */
    private OrderSummary selectedOrder;

    @Override
    public void createModel() {
        model = new TMHDOrderListModel(this);
    }

    @Override
    @Deprecated
    protected void initLayout() {
        // The binder created here is handed to the adapter in setupActionBar.
        binder = new ImagePoolBinder("orderList_binder_default", getApplication(), 1, 2);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean handleMessageData(int what, Object data) {
        switch (what) {
            // These are the request codes the model attaches to each order type, so all four carry
            // one page of orders.
            case 101:
            case 102:
            case 103:
            case 104:
                ArrayList<OrderSummary> results = (ArrayList<OrderSummary>) data;
                // The cast before this check does not throw on null. A null or empty page adds
                // nothing and leaves the page counters unchanged.
                if (data != null && !results.isEmpty()) {
                    pageIndex++;
                    currentPage = pageIndex;
                    adapter.addOrders(results);
                }
                // Runs for every page result, including empty or null ones, not only when orders
                // were added.
                gridView.j();
                break;
            case 105:
                // Code 105 is the one the model passes when loading a status text; the entry pairs
                // a label with the text to put on it.
                LabelEntry entry = (LabelEntry) data;
                if (entry != null) {
                    entry.label.setText(entry.text);
                }
                break;
            case 106:
                // Code 106 is the one the model attaches to cancel requests.
                handleCancelOrderResult((OrderOperateResponse) data);
                break;
            // Opens the login screen; the list is not reloaded from here.
            case 1006:
                Intent iLoginActivity = new Intent();
                iLoginActivity.setClass(getApplicationContext(), TMLoginActivity.class);
                startActivity(iLoginActivity);
                break;
            default:
                break;
        }

        // Returns false for every code, handled ones included.
        return false;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null here. A missing "orderType" gives 0, which matches no
        // request in the model, so the grid stays empty.
        orderType = getIntent().getExtras().getInt("orderType");
        // Runs before the first request, because page results dereference adapter and gridView.
        setupActionBar();
        ((TMHDOrderListModel) model).setOrderType(orderType);
        ((TMHDOrderListModel) model).performOrderAction(orderType, this.pageIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each item view keeps its order as a tag keyed by the view's own id. The detail screen gets
     * both the order id, under "key_intent_order_id", and the summary itself.
     */
    public void orderDetailOnClick(View v) {
        OrderSummary order = (OrderSummary) v.getTag(v.getId());
        if (order != null) {
            Intent intent = new Intent(this, TMOrderDetailActivity.class);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("key_intent_order_id", order.getOrderId());
            IntentDataHelper.putModelData(intent, data);
            IntentDataHelper.putIntentData(intent, order);
            startActivity(intent);
            trackButtonClick("ListItem-Order");
        }
    }

    public void onClickToPay(View v) {

    }

    public void onClickWuliu(View v) {

    }

    /**
     * Remembers the order before showing the reason list, so the cancel result can remove it
     * later. Choosing a reason goes to CancelOrderConfirmListener; dismissing the dialog goes to
     * CancelOrderDismissListener.
     */
    public void onClickCancelOrder(View v) {
        OrderSummary order = (OrderSummary) v.getTag(v.getId());
        if (order != null) {
            this.selectedOrder = order;
        	TrackingUtil.trackButtonClick("Button-CancelOrderInOrderDetail", null);
            String[] reasons = getResources().getStringArray(R.array.tm_str_order_reason);
            new AlertDialog.Builder(this).setIcon(null).setOnCancelListener(new CancelOrderDismissListener(this))
                    .setTitle(R.string.tm_str_order_reason_option)
                    .setItems(reasons, new CancelOrderConfirmListener(this, order)).create().show();
        }
    }

    /**
     * Hides the progress indicator first on every path. A null response shows the generic failure.
     * Success notifies session listeners with code 1, removes selectedOrder and shows a success
     * toast. An invalid session only shows the timeout toast and does not open login. Any other
     * error shows the server's message, or the generic failure when that message is null or empty.
     */
    private void handleCancelOrderResult(OrderOperateResponse rsp) {
        dismissProgress();
        if (rsp == null) {
            ToastBuilder.makeText(this, getString(R.string.tm_str_cancel_order_failed), Toast.LENGTH_LONG).show();
        } else if (rsp.isSuccess()) {
        	EnvironmentHolder.get().getSession().notifyListeners(1, null);
            adapter.removeOrder(this.selectedOrder);
            ToastBuilder.makeText(this, getString(R.string.tm_str_cancel_order_success), Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
        } else if (SessionErrors.isSessionInvalid(rsp.getErrorCode())) {
            ToastBuilder.makeText(this, getString(R.string.tm_str_session_timeout_to_login), Toast.LENGTH_LONG).show();
        } else {
            if (rsp.getErrorInfo() != null && rsp.getErrorInfo().length() > 0) {
                ToastBuilder.makeText(this, rsp.getErrorInfo(), Toast.LENGTH_LONG).show();
            } else {
                ToastBuilder.makeText(this, getString(R.string.tm_str_cancel_order_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void trackButtonClick(String clickMark) {
        TBS.Page.ctrlClicked(CT.Button, clickMark);
    }
    
    /**
     * Builds the views in order: layout, then adapter (using the binder from initLayout and the
     * model), then the grid.
     */
    private void setupActionBar() {
        setContentView(R.layout.tm_order_grid_activity);
        title = getExtraString("title");
        adapter = new OrderListAdapter(this, orderType, this.binder, (TMHDOrderListModel) model);
        gridView = (PullToRefreshGridView) findViewById(R.id.order_grid);
        gridView.setAdapter(adapter);
        // Only pulling at the end of the grid triggers the refresh listener.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setOnRefreshListener(new OrderListRefreshListener(this));
        gridView.a("再往上拉一点点", PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.b("努力加载中...", PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.c("放手可能会得到更多", PullToRefreshBase.Mode.PULL_FROM_END);
        // For example, a title extra of "X" makes the title "<activity title>(X)".
        setTitle(getTitle() + "(" + title + ")");
    }
}
