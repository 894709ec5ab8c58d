/*
 * Drives the order detail screen from one OrderDetail. It wraps an OrderItemAdapter of bought
 * items in a ListView with two inflated headers and one footer, then fills them with address,
 * logistics, status, staged-payment, promotion and order-id text. loadOrder stores the detail and,
 * for a logged-in user with an order id, starts a LoadOrderDetailTask. initViews needs orderDetail
 * to be set first; it builds the views on its first call and only rebinds them on later calls.
 * onClick routes clicks on the shop, chat, call, footer, cancel and logistics views to dialogs,
 * background tasks or postMessage codes, and the helper listeners and tasks are each constructed
 * with this model.
 */
package com.tmall.wireless.hd.module.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.datatype.order.BoughtItem;
import com.tmall.wireless.common.datatype.order.DeliverInfo;
import com.tmall.wireless.common.datatype.order.LogisticsInfo;
import com.tmall.wireless.common.datatype.order.LogisticsPackage;
import com.tmall.wireless.common.datatype.order.LogisticsTransit;
import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.common.datatype.order.OrderInfo2;
import com.tmall.wireless.common.datatype.order.OrderOperate;
import com.tmall.wireless.common.datatype.order.OrderOperateInfo;
import com.tmall.wireless.common.datatype.order.OrderStepInfo;
import com.tmall.wireless.common.datatype.order.TMOrderStatus;
import com.tmall.wireless.common.network.mtop.order.LogisticResponse;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ImageConfig;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.utils.StringUtil;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.DialogBuilder;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click and item-click listener for its own views, so every setOnClickListener(this)
 * below ends in onClick, which dispatches on the view id.
 */
public class TMOrderDetailModel extends TMModel implements View.OnClickListener, AdapterView.OnItemClickListener,
        WebEventListener {

    private ListView listView;
    private View headerView;
    private View statusHeaderView;
    private View footerView;

    private View shopUpperInnerView;

    /**
     * The shop name, chat and call views exist twice, once in the activity layout and once as the
     * Inner variants inside statusHeaderView, and initViews gives each pair the same text and
     * listener.
     */
    private TextView shopNameView;
    private View wangwangView;
    private View callView;
    private TextView shopNameInnerView;
    private View wangwangInnerView;
    private View callInnerView;
    private TextView statusView;
    private ViewGroup actionFooter;
    private ViewGroup descFooter;
    private TextView actionFooterValue;
    private TextView actionFooterButtonText;
    private TextView descFooterValue;
    private TextView addressContentView;
    private TextView orderIdContent;
    private LinearLayout deliveryInsuranceContainer;
    private LinearLayout shopPromotionContainer;
    private RelativeLayout cancelLayout;
    /**
     * Set by bindSteps to the last step whose status text equals the wait-for-pay string, and
     * reset to null each time bindSteps runs with a non-empty step list.
     */
    private OrderStepInfo currentStep;
    private ImageView logisticArrow;
    private View cancelButton;
    private View memoContainer;
    private TextView memoValue;
    /**
     * Read from the key_intent_order_id value in loadOrder; an empty value makes loadOrder finish
     * the activity for a logged-in user.
     */
    private String orderId;

    /**
     * Taken once from the base model in the constructor and passed to each OrderItemAdapter that
     * initViews creates.
     */
    private ImagePoolBinder imageBinder;
    boolean released = false;

    View shopLayoutView;
    View actionFooterBtn;
    /**
     * onClick forwards this response only when it is non-null and successful, and bindLogistics
     * applies the same check; dispose sets it to null.
     */
    LogisticResponse logisticsInfo;
    OrderDetail orderDetail;
    /**
     * Created lazily and shared by showProgressDialog and showWaitingDialog, so settings made by
     * one of them, such as cancel-on-touch-outside, carry over to the other.
     */
    ProgressDialog progressDialog;

    TextView logisticContent;
    LinearLayout deliverInfoContainer;

    public TMOrderDetailModel(BaseActivity activity1) {
        // Hands an ImageConfig to TMModel, then keeps the binder that the base class exposes for
        // item images.
        super(activity1, new ImageConfig(1024, "order_detail", 1, 2));
        imageBinder = super.getCurrentBinder();
    }

    /**
     * Creates the dialog on the parent activity when this activity is embedded in one, otherwise
     * on the activity itself. Later calls reuse that dialog, replace its message with the given
     * string resource and show it only if it is hidden, so repeated calls never stack dialogs.
     */
    void showProgressDialog(int resId) {
        if (progressDialog == null) {
            if (activity.getParent() != null) {
                progressDialog = new ProgressDialog(activity.getParent());
            } else {
                progressDialog = new ProgressDialog(activity);
            }
        }
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getString(resId));
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    /**
     * Shows the container only when the pay description list has entries. With a null detail or
     * order info, its visibility is left as it was.
     */
    private void bindDeliveryInsurance(LinearLayout payDescContainer) {
        if ((orderDetail != null) && (orderDetail.getOrderInfo() != null)) {
            ArrayList<String> payDesc = orderDetail.getOrderInfo().getPayDesc();
            if ((payDesc != null) && (payDesc.size() > 0)) {
                payDescContainer.setVisibility(View.VISIBLE);
                TextView payDescValue = (TextView) payDescContainer
                        .findViewById(R.id.order_detail_delivery_insurance_value);
                StringBuilder payDescBuilder = new StringBuilder("");
                for (String value : payDesc) {
                    payDescBuilder.append(value + "\n");
                }
                // The entries are joined with newlines and trimmed, so ["a", "b"] becomes "a\nb"
                // and no blank line trails the last entry.
                payDescValue.setText(payDescBuilder.toString().trim());
            } else {
                payDescContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads only the first package and its first bag. A failed or missing response shows the
     * no-info string, and when the package or bag list is empty or its first element is null, the
     * view keeps its current text.
     */
    void bindLogistics(TextView view) {
        if ((logisticsInfo != null) && (logisticsInfo.isSuccess()) && (logisticsInfo.getLogistic() != null)) {
            ArrayList<LogisticsPackage> logisticsPackages = logisticsInfo.getLogistic().getPackageList();
            if ((logisticsPackages != null) && logisticsPackages.size() > 0 && (logisticsPackages.get(0) != null)) {
                ArrayList<LogisticsInfo> logisticsInfoList = logisticsPackages.get(0).getBagList();
                if ((logisticsInfoList != null) && logisticsInfoList.size() > 0 && (logisticsInfoList.get(0) != null)) {
                    LogisticsInfo info = logisticsInfoList.get(0);
                    ArrayList<LogisticsTransit> logisticsTransitList = info.getTransitList();
                    if ((logisticsTransitList != null) && (logisticsTransitList.size() > 0)) {
                        // The final list element is the one shown. For transits [t1, t2], the view
                        // gets t2's message, a newline, then t2's time.
                        LogisticsTransit lastTransit = logisticsTransitList.get(logisticsTransitList.size() - 1);
                        view.setText(lastTransit.getMessage() + "\n" + lastTransit.getTime());
                    } else {
                        // When a bag exists but has no transits, the no-logistics template is
                        // formatted with that bag's partner name.
                        view.setText(String.format(activity.getString(R.string.tm_str_no_logistics),
                                logisticsInfoList.get(0).getPartnerName()));
                    }
                }
            }
        } else {
            view.setText(R.string.tm_str_no_logistics_info);
        }
    }

    /**
     * Follows the same pattern as bindDeliveryInsurance for the promotion list. The container is
     * visible with newline-joined, trimmed entries when the list has any, gone when it is null or
     * empty, and untouched when the detail or its order info is null.
     */
    private void bindShopPromotion(LinearLayout shopPromotionContainer1) {
        if ((orderDetail != null) && (orderDetail.getOrderInfo() != null)) {
            ArrayList<String> shopPromotion = orderDetail.getOrderInfo().getPromotion();
            if ((shopPromotion != null) && (shopPromotion.size() > 0)) {
                shopPromotionContainer1.setVisibility(View.VISIBLE);
                TextView shopPromotionValue = (TextView) shopPromotionContainer1
                        .findViewById(R.id.order_detail_shop_promotion_value);
                StringBuilder shopPromotionBuilder = new StringBuilder("");
                for (String value : shopPromotion) {
                    shopPromotionBuilder.append(value + "\n");
                }
                shopPromotionValue.setText(shopPromotionBuilder.toString().trim());
            } else {
                shopPromotionContainer1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a multi-line block of order id, pay id and creation time, then adds the pay, send and
     * confirm times only when each is non-empty. Once orderDetail is set, getOrderInfo is
     * dereferenced without a check.
     */
    private void bindOrderInfo(TextView view) {
        if (orderDetail != null) {
            OrderInfo2 orderInfo = orderDetail.getOrderInfo();
            StringBuilder builder = new StringBuilder("");
            builder.append(String.format(activity.getResources().getString(R.string.tm_str_order_id),
                    StringUtil.toSafeString((Object) orderInfo.getBizOrderId())));
            String payId = activity.getResources().getString(R.string.tm_str_order_alipay_no);
            String payOrderId = StringUtil.toSafeString((Object) orderInfo.getPayOrderId());
            double sysVersion = EnvironmentHolder.get().getSystemInfo().getVersion();
            // long pay numbers go on their own line on older system versions
            if (sysVersion < 4.6 && payOrderId.length() > 16) {
                // Example: on version 4.0 an 18-character pay id gives the label and the id on
                // separate lines, while a 16-character id, or any id on version 4.6, stays on the
                // label's line.
                builder.append("\n" + payId + "\n" + payOrderId);
            } else {
                builder.append("\n" + payId + payOrderId);
            }
            builder.append("\n"
                    + String.format(activity.getResources().getString(R.string.tm_str_order_time),
                            orderInfo.getCreateTime()));
            if (!TextUtils.isEmpty(orderInfo.getPayTime())) {
                builder.append("\n"
                        + String.format(activity.getResources().getString(R.string.tm_str_pay_time),
                                orderInfo.getPayTime()));
            }
            if (!TextUtils.isEmpty(orderInfo.getSendTime())) {
                builder.append("\n"
                        + String.format(activity.getResources().getString(R.string.tm_str_send_time),
                                orderInfo.getSendTime()));
            }
            if (!TextUtils.isEmpty(orderInfo.getConfirmTime())) {
                builder.append("\n"
                        + String.format(activity.getResources().getString(R.string.tm_str_confirm_time),
                                orderInfo.getConfirmTime()));
            }
            // The trim drops surrounding whitespace, including any in the formatted strings.
            view.setText(builder.toString().trim());
        }
    }

    /**
     * Appends the summed item quantity in parentheses to the shop name. Quantities "2" and "3"
     * give "Shop(5)", an empty or null item list gives "Shop(0)", and a null detail returns an
     * empty string.
     */
    private String formatShopName(OrderDetail orderDetail) {
        String shopName = "";
        if (orderDetail != null) {
            long quantitySum = 0;
            shopName = StringUtil.toSafeString((Object) orderDetail.getSellerInfo().getShopName());
            ArrayList<BoughtItem> boughtItemList = orderDetail.getOrderInfo().getOrderCell();
            if ((boughtItemList != null) && (boughtItemList.size() > 0)) {
                for (BoughtItem boughtItem : boughtItemList) {
                    // Long.parseLong throws NumberFormatException for a null or non-numeric
                    // quantity, and that exception leaves this method uncaught.
                    quantitySum = quantitySum + Long.parseLong(boughtItem.getQuantity());
                }
            }
            shopName = shopName + "(" + quantitySum + ")";
        }
        return shopName;
    }

    /**
     * Joins the address, a post-code line and a receiver line, with two tabs between label and
     * value. Each part is added only when its guard is non-empty, so an empty address with a post
     * code yields text that begins with a newline.
     */
    private void bindAddress(TextView view) {
        if (orderDetail != null) {
            DeliverInfo delInfo = orderDetail.getDeliverInfo();
            String address = "";
            if (!TextUtils.isEmpty(delInfo.getAddress())) {
                address = delInfo.getAddress();
            }
            if (!TextUtils.isEmpty(delInfo.getPostCode())) {
                address += "\n" + activity.getResources().getString(R.string.tm_str_post) + "\t\t"
                        + delInfo.getPostCode();
            }
            if (!TextUtils.isEmpty(delInfo.getReceiverName()) || !TextUtils.isEmpty(delInfo.getPhone())) {
                address += "\n" + delInfo.getReceiverName() + "\t\t" + delInfo.getPhone();
            }
            view.setText(address);
        }
    }

    /**
     * Binds the whole screen from orderDetail, which must be non-null because several lines below
     * dereference it without a check. Each call also rewires all listeners, creates a new adapter
     * and rebuilds the step rows.
     */
    final void initViews() {
        // A null listView marks the first call. Only then are the views inflated and added with
        // addHeaderView and addFooterView, because calling those again on the same list would add
        // the same views a second time.
        boolean init_mode = listView == null;

        shopLayoutView = activity.findViewById(R.id.order_detail_shop_layout);
        cancelButton = activity.findViewById(R.id.orderConfirm_button_cancel);
        // 绑定action
        cancelButton.setOnClickListener(new OrderDetailBackClickListener(this));

        shopNameView = (TextView) activity.findViewById(R.id.order_detail_shop_name);
        shopNameView.setText(formatShopName(orderDetail));
        wangwangView = activity.findViewById(R.id.order_detail_ww);
        wangwangView.setOnClickListener(this);
        callView = activity.findViewById(R.id.order_detail_call);
        // When the seller has no phone, the call view keeps its existing visibility and gets no
        // listener.
        if (!TextUtils.isEmpty(orderDetail.getSellerInfo().getPhone())) {
            callView.setVisibility(View.VISIBLE);
            callView.setOnClickListener(this);
        }
        activity.findViewById(R.id.order_detail_shop_layout_upper).setOnClickListener(this);
        if (init_mode) {
            listView = (ListView) activity.findViewById(R.id.order_detail_list);
        }

        actionFooter = (ViewGroup) activity.findViewById(R.id.order_action_footer);
        descFooter = (ViewGroup) activity.findViewById(R.id.order_desc_footer);
        actionFooterBtn = actionFooter.findViewById(R.id.order_action_footer_btn);
        actionFooterBtn.setOnClickListener(this);
        actionFooterValue = (TextView) activity.findViewById(R.id.order_action_footer_value);
        actionFooterButtonText = (TextView) activity.findViewById(R.id.order_action_footer_btn_txt);
        descFooterValue = (TextView) activity.findViewById(R.id.order_desc_footer_value);

        if (init_mode) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.tm_view_order_detail_header1, null);
        }
        // 绑定取消订单event
        cancelLayout = (RelativeLayout) headerView.findViewById(R.id.order_detail_cancel_layout);
        headerView.findViewById(R.id.order_detail_cancel).setOnClickListener(this);
        addressContentView = (TextView) headerView.findViewById(R.id.order_detail_address_content);
        bindAddress(addressContentView);
        deliverInfoContainer = (LinearLayout) headerView.findViewById(R.id.order_detail_deliver_info_container);
        deliverInfoContainer.setOnClickListener(this);
        // Hidden on every call. In the code below, only the branch for WaitBuyerConfirm or
        // TradeFinished without a viewLogistic operation makes it visible again.
        deliverInfoContainer.setVisibility(View.GONE);
        logisticContent = (TextView) headerView.findViewById(R.id.order_detail_logistic_content);

        logisticArrow = (ImageView) headerView.findViewById(R.id.order_detail_logistic_arrow);

        // 根据订单状态判断是否能取消，是否能看线下物流
        List<OrderOperate> orderOperateList = orderDetail.getOrderOperate();
        // With a null or empty operate list, the cancel layout and arrow keep their previous
        // states and no logistics query starts.
        if ((orderOperateList != null) && (orderOperateList.size() > 0)) {
            boolean hasCancel = false;
            boolean hasLogisticEnabled = false;
            for (OrderOperate orderOperate : orderOperateList) {
                if ("cancelOrder".equals(orderOperate.getName())) {
                    hasCancel = true;
                } else if ("viewLogistic".equals(orderOperate.getName())) {
                    hasLogisticEnabled = true;
                }
            }
            if (hasCancel) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }

            // The arrow is made visible first, and the no-logistics branch below then switches it
            // to INVISIBLE, which keeps its space in the layout.
            logisticArrow.setVisibility(View.VISIBLE);
            if (hasLogisticEnabled) {
                deliverInfoContainer.setClickable(true);
                // Every initViews call that finds a viewLogistic operation starts another
                // LogisticsQueryTask built with this model.
                new LogisticsQueryTask(this).execute();
            } else {
                // Example: a WaitBuyerConfirm order offering only cancelOrder gets a visible,
                // non-clickable container with the not-needed text. Other statuses leave the
                // container hidden.
                if ((orderDetail.getOrderInfo().getStatus() == TMOrderStatus.WaitBuyerConfirm)
                        || (orderDetail.getOrderInfo().getStatus() == TMOrderStatus.TradeFinished)) {
                    deliverInfoContainer.setVisibility(View.VISIBLE);
                    logisticArrow.setVisibility(View.INVISIBLE);
                    deliverInfoContainer.setClickable(false);
                    logisticContent.setText(R.string.tm_str_not_need_logistics);
                }
            }
        }

        memoContainer = headerView.findViewById(R.id.order_detail_memo_container);
        memoValue = (TextView) headerView.findViewById(R.id.order_detail_memo_value);
        // The memo row appears only for a non-empty memo and is hidden otherwise, so a rebind with
        // a cleared memo removes it.
        if ((orderDetail != null) && (orderDetail.getDeliverInfo() != null)
                && !TextUtils.isEmpty(orderDetail.getDeliverInfo().getMemo())) {
            memoContainer.setVisibility(View.VISIBLE);
            memoValue.setText(orderDetail.getDeliverInfo().getMemo());
        } else {
            memoContainer.setVisibility(View.GONE);
        }

        if (init_mode) {
            listView.addHeaderView(headerView);
        }

        if (init_mode) {
            statusHeaderView = LayoutInflater.from(activity).inflate(R.layout.tm_view_order_detail_header2, null);
        }
        shopUpperInnerView = statusHeaderView.findViewById(R.id.order_detail_shop_layout_upper_inner);
        shopUpperInnerView.setOnClickListener(this);
        statusView = (TextView) statusHeaderView.findViewById(R.id.order_detail_status_value);
        statusView.setText(orderDetail.getOrderInfo().getOrderStatusText());

        // The same drawable resource is decoded and tiled in both directions as the background of
        // the status header and, separately, of the footer.
        Bitmap orderTopBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tmall_paper);
        BitmapDrawable bgDrawable = new BitmapDrawable(orderTopBmp);
        bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bgDrawable.setDither(true);
        statusHeaderView.setBackgroundDrawable(bgDrawable);

        shopNameInnerView = (TextView) statusHeaderView.findViewById(R.id.order_detail_shop_name_inner);
        shopNameInnerView.setText(formatShopName(orderDetail));
        wangwangInnerView = statusHeaderView.findViewById(R.id.order_detail_ww_inner);
        wangwangInnerView.setOnClickListener(this);
        callInnerView = statusHeaderView.findViewById(R.id.order_detail_call_inner);
        if (!TextUtils.isEmpty(orderDetail.getSellerInfo().getPhone())) {
            callInnerView.setVisibility(View.VISIBLE);
            callInnerView.setOnClickListener(this);
        }
        // 根据订单状态绑定表头，footer
        String totalPrice = StringUtil.toSafeString(orderDetail.getOrderInfo().getTotalPrice());
        // The three waiting statuses show the action footer with the total price and a
        // status-specific button label. Any other status starts a PayStatusQueryTask and shows the
        // description footer instead. descFooterValue gets the price in every case.
        switch (orderDetail.getOrderInfo().getStatus()) {
        case WaitBuyerPay:
            descFooter.setVisibility(View.INVISIBLE);
            actionFooter.setVisibility(View.VISIBLE);
            actionFooterValue.setText(totalPrice);
            actionFooterButtonText.setText(R.string.tm_str_pay);
            descFooterValue.setText(totalPrice);
            break;
        case WaitSellerSend:
            descFooter.setVisibility(View.INVISIBLE);
            actionFooter.setVisibility(View.VISIBLE);
            actionFooterButtonText.setText(R.string.tm_str_remaind_delivery);
            actionFooterValue.setText(totalPrice);
            descFooterValue.setText(totalPrice);
            break;
        case WaitBuyerConfirm:
            descFooter.setVisibility(View.INVISIBLE);
            actionFooter.setVisibility(View.VISIBLE);
            actionFooterValue.setText(totalPrice);
            actionFooterButtonText.setText(R.string.tm_str_order_confirm);
            descFooterValue.setText(totalPrice);
            break;
        default:
            new PayStatusQueryTask(this).execute();
            descFooter.setVisibility(View.VISIBLE);
            actionFooter.setVisibility(View.INVISIBLE);
            descFooterValue.setText(totalPrice);
            break;
        }
        if (init_mode) {
            listView.addHeaderView(statusHeaderView);
        }

        if (init_mode) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.tm_view_order_detail_footer, null);
        }
        Bitmap orderBotBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tmall_paper);
        BitmapDrawable orderBotBgDrawable = new BitmapDrawable(orderBotBmp);
        orderBotBgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        orderBotBgDrawable.setDither(true);
        footerView.setBackgroundDrawable(orderBotBgDrawable);
        // 绑定发货保障或者支付提示
        deliveryInsuranceContainer = (LinearLayout) footerView
                .findViewById(R.id.order_detail_delivery_insurance_container);
        bindDeliveryInsurance(deliveryInsuranceContainer);

        // 绑定该订单参加的商家促销活动
        shopPromotionContainer = (LinearLayout) footerView.findViewById(R.id.order_detail_shop_promotion_container);
        bindShopPromotion(shopPromotionContainer);

        orderIdContent = (TextView) footerView.findViewById(R.id.order_detail_id_content);
        bindOrderInfo(orderIdContent);
        if (init_mode) {
            listView.addFooterView(footerView);
        }

        // Uses the application context and the order cells, and a new adapter replaces the
        // previous one on each call.
        OrderItemAdapter adapter = new OrderItemAdapter(activity.getApplicationContext(), orderDetail.getOrderInfo()
                .getOrderCell(), imageBinder);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new OrderDetailScrollListener(this));

        // Runs last because bindSteps can override the footer visibility chosen by the status
        // switch above.
        bindSteps(orderDetail);
    }

    /**
     * Titles the dialog with the shop name and pairs the two buttons with styles by index. The
     * choice goes to an OrderDetailCallSellerListener built with this model.
     */
    private void showCallDialog() {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(orderDetail.getSellerInfo().getShopName());
        builder.setMessage(activity.getString(R.string.tm_str_shop_phone) + orderDetail.getSellerInfo().getPhone());

        int[] buttons = new int[] { R.string.tm_str_call, R.string.tm_str_cancel };
        int[] styles = new int[] { 2, 3 };
        builder.setButtonsWithStyles(buttons, styles, new OrderDetailCallSellerListener(this));
        builder.show();
    }

    /**
     * Selecting a reason is handled by OrderDetailConfirmListener, and cancelling the dialog by
     * OrderDetailCancelDismissListener, both constructed with this model.
     */
    private void showCancelReasonDialog() {
        String[] reasonStringArray = activity.getResources().getStringArray(R.array.tm_str_order_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIcon(null).setOnCancelListener(
                new OrderDetailCancelDismissListener(this));
        builder.setTitle(R.string.tm_str_order_reason_option)
                .setItems(reasonStringArray, new OrderDetailConfirmListener(this)).create().show();
    }

    /**
     * Uses the same shared dialog as showProgressDialog but with the fixed please-wait message.
     * Touches outside do not cancel it, while setCancelable(true) still lets the back key dismiss
     * it.
     */
    final void showWaitingDialog() {
        if (progressDialog == null) {
            if (activity.getParent() != null) {
                progressDialog = new ProgressDialog(activity.getParent());
            } else {
                progressDialog = new ProgressDialog(activity);
            }
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.tm_str_pls_wait));
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    @Override
    public DataFlag fetchData(int code, Object param) {
        if (code == 1000) {
            postMessage(7, orderDetail);
            return new DataFlag(true);
        }
        return null;
    }

    @Override
    public void dispose() {
        released = true;
        logisticsInfo = null;
    }

    /**
     * Stores the given detail before anything else, even when the user is logged out. When logged
     * in, a non-empty order id posts message 10 and starts a LoadOrderDetailTask with that id, and
     * an empty id finishes the activity.
     */
    public void loadOrder(OrderDetail orderDetail) {
        orderId = (String) getValue("key_intent_order_id", "");
        this.orderDetail = orderDetail;

        if (EnvironmentHolder.get().getAccount().isLoggedIn()) {
            if (!TextUtils.isEmpty(orderId)) {
                postMessage(10, orderId);
                new LoadOrderDetailTask(this).execute(new String[] { orderId });
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Rebuilds the staged-payment rows in the status header. With a null or empty step list,
     * nothing is changed, including the footers.
     */
    public void bindSteps(OrderDetail orderDetail) {
        int marginTop = activity.getResources().getDimensionPixelSize(R.dimen.order_detail_status_marginTop);
        int priceTxtColor = activity.getResources().getColor(R.color.gray);
        List<OrderStepInfo> orderSteps = orderDetail.getStepInfo();
        if ((orderSteps != null) && (orderSteps.size() > 0)) {
            LinearLayout stepInfoLayout = (LinearLayout) statusHeaderView.findViewById(R.id.order_detail_step_info_layout);
            LinearLayout stepInfoContainer = (LinearLayout) statusHeaderView
                    .findViewById(R.id.order_detail_step_info_container);
            stepInfoLayout.setVisibility(View.VISIBLE);
            // Keeps the first child and removes rows added by earlier calls, so repeated binding
            // does not stack duplicate steps.
            stepInfoContainer.removeViews(1, stepInfoContainer.getChildCount() - 1);
            currentStep = null;
            TextView statusTitleView = (TextView) stepInfoContainer.findViewById(R.id.order_detail_step_status_txt);
            statusTitleView.setVisibility(View.GONE);
            boolean hasPay = false;
            for (OrderStepInfo orderStepInfo : orderSteps) {
                if (orderStepInfo != null) {
                    View stepsLayout = LayoutInflater.from(activity).inflate(
                            R.layout.tm_view_order_detail_step_line, null);

                    TextView stepInfoTitleView = (TextView) stepsLayout.findViewById(R.id.order_detail_step_info_title);
                    TextView stepInfoPriceView = (TextView) stepsLayout.findViewById(R.id.order_detail_step_info_price);
                    TextView stepInfoDescView = (TextView) stepsLayout.findViewById(R.id.order_detail_step_info_desc);

                    // Example: step 2 named "尾款" produces the title "阶段2:尾款".
                    stepInfoTitleView.setText("阶段" + orderStepInfo.getStep() + ":" + orderStepInfo.getStepName());
                    stepInfoPriceView.setText(String.format("%s", orderStepInfo.getTotalPriceInfo().getPrice()));
                    stepInfoDescView.setText(orderStepInfo.getOrderStatusInfo());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, marginTop, 0, 0);
                    stepInfoContainer.addView(stepsLayout, layoutParams);

                    OrderOperateInfo operate = orderStepInfo.getOrderOperate();
                    if ((operate != null) && "pay".equals(operate.getName())) {
                        hasPay = true;
                    }
                    // A step is treated as the current one by comparing its status text with the
                    // localized wait-for-pay string. A matching step sets the footer label, price
                    // and pay button, and every other step has its three texts drawn in gray.
                    if (orderStepInfo.getOrderStatusInfo().equals(
                            activity.getString(R.string.tm_str_order_wait_for_pay))) {
                        currentStep = orderStepInfo;
                        descFooter.setVisibility(View.INVISIBLE);
                        actionFooter.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(orderStepInfo.getOrderOperate().getExtraInfo())) {
                            statusTitleView.setText(orderStepInfo.getOrderOperate().getExtraInfo());
                            statusTitleView.setVisibility(View.VISIBLE);
                        }
                        // The footer description lives in the activity layout rather than in the
                        // inflated header, so it is looked up on the activity.
                        TextView desc = (TextView) activity.findViewById(R.id.order_action_footer_desc);
                        desc.setText(orderStepInfo.getStepName() + ": ");
                        actionFooterValue.setText(String.format("%s", orderStepInfo.getTotalPriceInfo().getPrice()));
                        actionFooterButtonText.setText(R.string.tm_str_pay);
                    } else {
                        stepInfoTitleView.setTextColor(priceTxtColor);
                        stepInfoPriceView.setTextColor(priceTxtColor);
                        stepInfoDescView.setTextColor(priceTxtColor);
                    }
                }
            }
            // Replaces the visibility set inside the loop. Only a step with a pay operation keeps
            // the action footer, so a wait-for-pay match without one still ends with the
            // description footer shown.
            if (hasPay) {
                descFooter.setVisibility(View.INVISIBLE);
                actionFooter.setVisibility(View.VISIBLE);
            } else {
                descFooter.setVisibility(View.VISIBLE);
                actionFooter.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void requestLogistics() {
        // Starts a RemindDeliveryTask built with this model and given no arguments.
        new RemindDeliveryTask(this).execute(new String[0]);
    }

    /**
     * With steps present and the status WaitBuyerConfirm, only a long toast appears. Any other
     * case, such as WaitBuyerPay or a WaitBuyerConfirm order without steps, starts a PayOrderTask.
     * A null detail or order info does nothing.
     */
    public void confirmReceipt() {
        if (orderDetail != null && orderDetail.getOrderInfo() != null) {
            if (orderDetail.getStepInfo() != null && orderDetail.getStepInfo().size() > 0
                    && orderDetail.getOrderInfo().getStatus() == TMOrderStatus.WaitBuyerConfirm) {
                ToastBuilder.makeText(activity, activity.getString(R.string.tm_str_order_confirm_receipt), Toast.LENGTH_LONG).show();
            } else {
                new PayOrderTask(this).execute(new String[0]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Outer and inner variants of the shop, chat and call views share a case, so both copies
        // behave the same.
        switch (v.getId()) {
        case R.id.order_detail_shop_layout_upper:
        case R.id.order_detail_shop_layout_upper_inner:
            TrackingUtil.trackButtonClick("Cell-GotoShopInOrder", null);
            postMessage(5, orderDetail);
            break;
        case R.id.order_detail_ww:
        case R.id.order_detail_ww_inner:
            postMessage(11, null);
            break;
        case R.id.order_detail_call:
        case R.id.order_detail_call_inner:
            if ((orderDetail != null) && !TextUtils.isEmpty(orderDetail.getSellerInfo().getPhone())) {
                showCallDialog();
            }
            break;
        case R.id.order_action_footer_btn:
            if (orderDetail != null) {
                // WaitSellerSend sends a delivery reminder, and every other status, including
                // WaitBuyerPay and WaitBuyerConfirm, goes through confirmReceipt.
                switch (orderDetail.getOrderInfo().getStatus()) {
                case WaitSellerSend:
                    TrackingUtil.trackButtonClick("NotifyDeliveryInOrder", null);
                    requestLogistics();
                    break;
                default:
                    confirmReceipt();
                    break;
                }
            }
            break;
        case R.id.order_detail_cancel:
            TrackingUtil.trackButtonClick("Button-CancelOrderInOrderDetail", null);
            showCancelReasonDialog();
            break;
        case R.id.order_detail_deliver_info_container:
            TrackingUtil.trackButtonClick("Cell-GotoTransitInOrder", null);
            // A click made before a successful logistics response is stored does nothing.
            if ((logisticsInfo != null) && (logisticsInfo.isSuccess())) {
                postMessage(1, logisticsInfo);
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header and footer rows carry no item
        int index = position - listView.getHeaderViewsCount();
        // Example: with two headers, position 2 maps to index 0. The header positions give a
        // negative index and the footer position fails the upper bound, so neither posts anything.
        if ((index >= 0) && (orderDetail != null) && (index < orderDetail.getOrderInfo().getOrderCell().size())) {
            String itemId = ((BoughtItem) orderDetail.getOrderInfo().getOrderCell()
                    .get(index)).getItemId();
            // Item ids of four characters or fewer are ignored, and only longer ones are tracked
            // and posted with message 2.
            if (!TextUtils.isEmpty(itemId) && (itemId.length() > 4)) {
                TrackingUtil.trackButtonClick("Cell-GotoItemInOrder", null);
                postMessage(2, itemId);
            }
        }
    }

}
