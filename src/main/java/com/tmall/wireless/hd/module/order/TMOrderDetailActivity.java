/*
 * Shows one order's details, loaded through TMOrderDetailModel, and reacts to numbered messages
 * from the model. Those messages open the logistics, item, shop, rating and web pages, start a
 * payment, or send the user to login. Login and web screens are started for a result, and
 * onActivityResult maps each request code back to a model call: after a successful login, 1003
 * resumes receipt confirmation and 1005 resumes the logistics request. Payments run through
 * AlipayHelper with payHandler, and pay outcomes end in handlePayResult. The activity result is
 * canceled by default and becomes OK once handlePayResult runs.
 */
package com.tmall.wireless.hd.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.common.network.mtop.order.LogisticResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.browser.webview.TMCommonWebViewActivity;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.pay.AlipayHelper;
import com.tmall.wireless.hd.module.pay.PayRequest;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.rate.OrderRateActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.HashMap;

public class TMOrderDetailActivity extends BaseActivity {
    private Button cancelButton;

    /**
     * Set by message 10. handlePayResult checks it to decide between reloading and finishing.
     * refreshOrder takes it as an argument but always loads with null.
     */
    private String pendingUrl = null;
    /**
     * Set by messages 3 and 4 just before startPayment, which reads it to pick pay task type 1 or
     * 2.
     */
    private boolean isPurchase = false;

    /**
     * Passed to every pay task started in startPayment.
     */
    private Handler payHandler = new OrderDetailHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_order_detail);

        cancelButton = (Button) findViewById(R.id.orderConfirm_button_cancel);
        cancelButton.setOnClickListener(new OrderDetailBackListener(this));

        // Stays canceled unless handlePayResult sets it to OK.
        setResult(Activity.RESULT_CANCELED);
        refreshOrder(null);// load order detail.
    }

    @Override
    public void createModel() {
        model = new TMOrderDetailModel(this);
    }

    @Override
    protected boolean handleMessageData(int msg, Object data) {
        // Codes 1, 2, 3, 4, 5, 7 and 8 return true even when data is null; every other code
        // returns false.
        switch (msg) {
            // Code 1 carries a logistics response, which is forwarded to the logistics detail
            // screen.
            case 1:
                if (data != null) {
                    LogisticResponse ResLogisticsInfo = (LogisticResponse) data;
                    Intent intentLogisticsInfo = new Intent(this, TMLogisticsDetailActivity.class);
                    IntentDataHelper.putIntentData(intentLogisticsInfo, ResLogisticsInfo);// for
                    // the
                    // use
                    // in
                    // TMLogisticsDetailActivity
                    startActivity(intentLogisticsInfo);
                }
                return true;
            case 2:
                if (data != null) {
                    openItemDetail((String) data);
                }
                return true;
            // Code 3 is a purchase (pay type 1) and code 4 a confirmation (pay type 2). The flag
            // must be set before startPayment reads it.
            case 3:
                if (data != null) {
                    isPurchase = true;
                    TrackingUtil.trackButtonClick("Button-PurchaseInOrderDetail", null);
                    startPayment((PayRequest) data);
                }
                return true;
            case 4:
                if (data != null) {
                    isPurchase = false;
                    TrackingUtil.trackButtonClick("Button-ConfirmInOrderDetail", null);
                    startPayment((PayRequest) data);
                }
                return true;
            case 5:
                if (data != null) {
                    openSellerShop((OrderDetail) data);
                }
                return true;
            // Login for request code 1002; onActivityResult has no case for 1002, so nothing
            // follows that login.
            case 6:
                requireLogin(1002);
                break;
            case 7:
                if (data != null) {
                    openRateActivity((OrderDetail) data);
                }
                return true;
            // Opens the URL in the web view for request 1001. Its return reloads the order
            // whatever the result code.
            case 8:
                TrackingUtil.trackButtonClick("Button-PurchaseInOrderDetail", null);
                String url = (String) data;
                HashMap<String, Object> datas = new HashMap<String, Object>();
                datas.put("load_type", 1);
                datas.put("load_style", 1);
                datas.put("url", url);
                Intent intent = new Intent(this, TMCommonWebViewActivity.class);
                IntentDataHelper.putModelData(intent, datas);
                startActivityForResult(intent, 1001);
                return true;
            // A successful login for 1003 leads to confirmReceipt.
            case 9:
                requireLogin(1003);
                break;
            case 10:
                // Only stores the URL; nothing is opened here.
                pendingUrl = (String) data;
                break;
            case 11:
                TrackingUtil.trackButtonClick("ContactSellerInOrder", null);
                break;
            // 1005 resumes the logistics request after a successful login, and 1006 reloads the
            // order.
            case 12:
                requireLogin(1005);
                break;
            case 13:
                requireLogin(1006);
                break;
            default:
                break;
        }

        return false;

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 1001 is checked before resultCode, so returning from the web view reloads even
        // when it was canceled.
        if (requestCode == 1001) {
            refreshOrder(pendingUrl);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    TMOrderDetailModel orderDetailModel = (TMOrderDetailModel) model;
                    orderDetailModel.requestLogistics();
                    break;
                case 1003:
                    TMOrderDetailModel orderDetailModel2 = (TMOrderDetailModel) model;
                    orderDetailModel2.confirmReceipt();
                    break;
                case 11:
                    refreshOrder(null);
                    break;
                case 1006:
                    TMOrderDetailModel orderDetailModel4 = (TMOrderDetailModel) model;
                    orderDetailModel4.loadOrder(null);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The toast depends on whether the session still reports a login: if it does, the session has
     * timed out; if not, the user is asked to log in. Either way, login opens for a result with
     * the given request code.
     */
    private void requireLogin(int nextRequsetCode) {
        if (EnvironmentHolder.get().getSession().isLoggedIn()) {
            ToastBuilder.makeText(this, getString(R.string.tm_str_session_timeout_to_login), Toast.LENGTH_SHORT).show();
        } else {
            ToastBuilder.makeText(this, getString(R.string.tm_str_pls_login), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(this, TMLoginActivity.class);
        startActivityForResult(intent, nextRequsetCode);
    }

    private void openItemDetail(String itemId) {
        if (itemId != null) {
            TMIntent itemDetails = new TMIntent();
            itemDetails.setClass(this, TMHDItemDetialsActivity.class);
            itemDetails.putModel("key_intent_item_id", itemId);
            startActivity(itemDetails);
        }
    }

    /**
     * Needs seller info. The seller id and nick go to the shop screen, which is opened with
     * CLEAR_TOP.
     */
    private void openSellerShop(OrderDetail orderDetail) {
        if (orderDetail != null && orderDetail.getSellerInfo() != null) {
            String sellerId = orderDetail.getSellerInfo().getSellerId();
            TMIntent intent = new TMIntent(this, TMHDShopActivity.class);
            intent.putModel("key_intent_seller_id", sellerId);
            intent.putModel("key_intent_user_nick", orderDetail.getSellerInfo().getSellerNick());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The argument is not used; the order is always loaded with null.
     */
    private void refreshOrder(String urlToRefresh) {
        TMOrderDetailModel orderDetailModel = (TMOrderDetailModel) model;
        orderDetailModel.loadOrder(null);
    }

    /**
     * Started with request code 1000, which onActivityResult does not act on.
     */
    private void openRateActivity(OrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, OrderRateActivity.class);
        IntentDataHelper.putIntentData(intent, orderDetail);
        startActivityForResult(intent, 1000);
    }

    /**
     * The footer button is disabled before the pay task starts and is re-enabled here only if
     * starting it throws. A purchase uses pay type 1, anything else pay type 2.
     */
    private void startPayment(PayRequest payRequest) {
        try {
            this.findViewById(R.id.order_action_footer_btn).setEnabled(false);
            if (isPurchase) {
                AlipayHelper.startPayTask(TMOrderDetailActivity.this, payHandler, payRequest, 1);
            } else {
                AlipayHelper.startPayTask(TMOrderDetailActivity.this, payHandler, payRequest, 2);
            }
        } catch (Exception ex) {
            this.findViewById(R.id.order_action_footer_btn).setEnabled(true);
            ToastBuilder.makeStatus(this, R.string.pay_remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Notifies core config listeners with code 1 and always sets the result to OK. If what is 2
     * and pendingUrl is non-empty, the screen stays and reloads the order. Any other case, such as
     * what 1, finishes the screen.
     */
    void handlePayResult(Message msg) {
        getCoreConfig().notifyListeners(1, null);
        if (msg.what == 2 && !TextUtils.isEmpty(pendingUrl)) {
            setResult(Activity.RESULT_OK);
            refreshOrder(pendingUrl);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
