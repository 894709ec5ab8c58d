/*
 * Checks with the server whether the current order can be paid or confirmed, then hands the
 * payment step back to the TMOrderDetailModel. onPreExecute shows a progress dialog, and
 * doInBackground builds a TMOrderDopayRequest from the order's id, status and step info.
 * onPostExecute joins the returned out ids and phase ids into a PayRequest and posts it to the
 * model. Both the pay type chosen in the background and the message posted afterwards follow the
 * order status read from model.orderDetail.
 */
package com.tmall.wireless.hd.module.order;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tmall.wireless.common.datatype.order.TMOrderStatus;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.common.network.mtop.order.PayCheckResponse;
import com.tmall.wireless.common.network.mtop.order.TMOrderDopayRequest;
import com.tmall.wireless.common.network.mtop.order.TMOrderDopayRequest.PayType;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.pay.AlipayHelper;
import com.tmall.wireless.hd.module.pay.PayRequest;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.List;

class PayOrderTask extends AsyncTask {

    final TMOrderDetailModel model;

    PayOrderTask(TMOrderDetailModel m) {
        model = m;
    }

    /**
     * params are not read; everything comes from model.orderDetail, which must be loaded before
     * this task runs.
     */
    protected PayCheckResponse requestDopay(String... params) {
        TMOrderStatus status = model.orderDetail.getOrderInfo().getStatus();

        TMOrderDopayRequest req = new TMOrderDopayRequest();
        req.setOrderId(model.orderDetail.getOrderInfo().getBizOrderId());
        // Statuses other than these two leave the pay type unset, unless the step-info check below
        // applies.
        if(status == TMOrderStatus.WaitBuyerPay) {
            req.setPayType(PayType.PAY);
        }
        else if(status == TMOrderStatus.WaitBuyerConfirm) {
            req.setPayType(PayType.CONFIRM_RECEIPT);
        }

        // Runs after the status check, so a staged order (one with step info) gets PHASE_PAYMENT in
        // place of PAY or unset. Only WaitBuyerConfirm keeps CONFIRM_RECEIPT.
        if(model.orderDetail.getStepInfo() != null && model.orderDetail.getStepInfo().size() > 0 && status != TMOrderStatus.WaitBuyerConfirm) {
            req.setPayType(PayType.PHASE_PAYMENT);
        }
        PayCheckResponse result = (PayCheckResponse)req.execute();
        return result;
    }

    protected void applyDopayResult(PayCheckResponse result) {
        // Returns without touching the dialog when the activity is released.
        if(model.activity.isReleased()) {
            return;
        }

        super.onPostExecute(result);
        if(model.progressDialog != null && model.progressDialog.isShowing()) {
            model.progressDialog.dismiss();
        }

        if(result != null && result.isSuccess()) {
            if(result.getCanPay()) {

                // Joins the ids with ";" and then drops the trailing separator: ["11","22"] gives
                // "11;22;" and then "11;22". A list holding only "" gives ";", which fails the
                // length check, so the string stays empty.
                StringBuilder orderOutIdStringBuilder = new StringBuilder("");
                List<String> orderOutIds = result.getOrderOutIds();
                String orderOutIdString = "";
                if(orderOutIds != null && orderOutIds.size() > 0) {
                    for(int i = 0; i < orderOutIds.size(); i++) {
                        orderOutIdStringBuilder.append(orderOutIds.get(i)).append(";");
                    }

                    if(orderOutIdStringBuilder.length() > 1) {
                        orderOutIdString = orderOutIdStringBuilder.substring(0, orderOutIdStringBuilder.length() - 1);
                    }
                }

                // Phase ids are joined the same way, so a staged order carries its phases as one
                // semicolon-separated string.
                StringBuilder payPhaseIdsStringBuilder = new StringBuilder("");
                List<String> payPhaseIds = result.getPayPhaseIds();
                String payPhaseIdsString = "";
                if(payPhaseIds != null && payPhaseIds.size() > 0) {
                    for(int i = 0; i < payPhaseIds.size(); i++) {
                        payPhaseIdsStringBuilder.append(payPhaseIds.get(i)).append(";");
                    }
                    if(payPhaseIdsStringBuilder.length() > 1) {
                        payPhaseIdsString = payPhaseIdsStringBuilder.substring(0, payPhaseIdsStringBuilder.length() - 1);
                    }
                }

                PayRequest request = new PayRequest();
                request.orderNo = orderOutIdString;
                request.payPhaseId = payPhaseIdsString;

                // WaitBuyerPay posts message 3 directly. WaitBuyerConfirm posts message 4 only
                // when AlipayHelper reports Alipay as available, and otherwise shows a toast.
                // Other statuses post nothing, and the dialog is already gone.
                switch(model.orderDetail.getOrderInfo().getStatus()) {
                case WaitBuyerPay:
                    model.postMessage(3, request);
                    break;
                case WaitBuyerConfirm:
                    if(AlipayHelper.isAlipayAvailable(model.activity)) {
                        model.postMessage(4, request);
                    }
                    else {
                        ToastBuilder.makeStatus(model.activity, R.string.pay_order_status_no_alipay_client, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
                }
            }
            else {
                // When canPay is false, the error status is shown and the detail screen is closed.
                ToastBuilder.makeStatus(model.activity, R.string.pay_order_status_error, Toast.LENGTH_LONG).show();
                model.activity.finish();
            }
        }
        else {
            // A null result and non-session errors both show the check-failed status; only a
            // session error also posts message 9.
            if(result != null && SessionErrors.isSessionInvalid(result.getErrorCode())) {
                ToastBuilder.makeStatus(model.activity, R.string.tm_str_session_timeout_to_login, Toast.LENGTH_LONG).show();
                model.postMessage(9, null);
            }
            else {
                ToastBuilder.makeStatus(model.activity, R.string.pay_order_status_check_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestDopay((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyDopayResult((PayCheckResponse)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        model.showProgressDialog(R.string.pay_order_status_check);
    }
}
