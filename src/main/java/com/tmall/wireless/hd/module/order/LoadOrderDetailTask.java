/*
 * Fetches the order detail on a background thread and either builds the detail views or reports
 * the error through the shared TMOrderDetailModel. The waiting dialog is shown before the request
 * and dismissed afterwards if it is still showing. A successful response replaces
 * model.orderDetail, which the other order tasks later read for the order id and status.
 */
package com.tmall.wireless.hd.module.order;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.common.network.mtop.order.OrderDetailRequest;
import com.tmall.wireless.common.network.mtop.order.OrderDetailResponse;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class LoadOrderDetailTask extends AsyncTask {

    final TMOrderDetailModel model;

    LoadOrderDetailTask(TMOrderDetailModel m) {
        model = m;
    }

    protected OrderDetailResponse queryOrderDetail(String... params) {
        if(params != null && params.length > 0) {
            // wait before requesting the order detail
            try {
                Thread.sleep(2000);
            }
            catch(InterruptedException ex) {
                ;
            }
            
            // params[0] must be a decimal order id, because Long.parseLong throws
            // NumberFormatException otherwise. With no params nothing is requested and null is
            // returned.
            String orderId = params[0];
            OrderDetailRequest request = new OrderDetailRequest();
            request.setOrderId(Long.parseLong(orderId));
            return (OrderDetailResponse)request.execute();
        }
        return null;
    }

    protected void applyOrderResult(OrderDetailResponse result) {
        if(model.progressDialog != null && model.progressDialog.isShowing()) {
            model.progressDialog.dismiss();
        }

        if(result != null) {
            if(result.isSuccess()) {
                model.orderDetail = result.getOrderDetail();
                // A success that carries no detail finishes the activity instead of calling
                // initViews.
                if(model.orderDetail == null) {
                    model.activity.finish();
                }
                else {
                    model.initViews();
                }
            }
            else {
                // Session errors post message 13; other errors show errorInfo as returned. A null
                // result only dismisses the dialog.
                if(SessionErrors.isSessionInvalid(result.getErrorCode())) {
                    model.postMessage(13, null);
                }
                else {
                    ToastBuilder.makeText(model.activity, result.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
            }

            super.onPostExecute(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryOrderDetail((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyOrderResult((OrderDetailResponse)result);
    }

    @Override
    protected void onPreExecute() {
        model.showWaitingDialog();
        super.onPreExecute();
    }
}
