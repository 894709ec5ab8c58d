/*
 * Cancels the current order on a background thread and shows the outcome on the order-detail
 * screen held by the shared TMOrderDetailModel. onPreExecute shows the waiting dialog,
 * doInBackground sends a cancel request built from params and the model's order id, and
 * onPostExecute dismisses the dialog and either finishes the activity with RESULT_OK or shows an
 * error toast.
 */
package com.tmall.wireless.hd.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.common.network.mtop.order.OrderOperateRequest;
import com.tmall.wireless.common.network.mtop.order.OrderOperateResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class CancelOrderTask extends AsyncTask {

    final TMOrderDetailModel model;

    CancelOrderTask(TMOrderDetailModel m) {
        model = m;
    }

    /**
     * Expects params[1] to be an Integer reason id; params[0] is not read. With fewer than two
     * params no request is sent and null is returned, which applyCancelResult reports as a cancel
     * failure.
     */
    protected OrderOperateResponse requestCancelOrder(Object... params) {
        if(params != null && params.length >= 2) {
            int reasonId = (Integer)params[1];
            OrderOperateRequest command = new OrderOperateRequest();
            command.setReasonId(reasonId);
            command.setBizOrderId(model.orderDetail.getOrderInfo().getBizOrderId());
            return (OrderOperateResponse)command.execute();
        }
        return null;
    }

    protected void applyCancelResult(OrderOperateResponse result) {
        // Skips all UI work once the model is released, so the dialog and activity are not touched
        // after teardown.
        if(model.released) {
            return;
        }

        super.onPostExecute(result);

        model.progressDialog.dismiss();
        if(result == null) {
            ToastBuilder.makeText(model.activity, model.activity.getString(R.string.tm_str_cancel_order_failed), Toast.LENGTH_LONG).show();
            return;
        }
        if(result.isSuccess()) {
            // On success, dispatches event 1 with no payload, then returns the order id to the
            // caller as the "tid" extra before finishing.
            EnvironmentHolder.get().getEventDispatcher().dispatchEvent(1, null);
            ToastBuilder.makeText(model.activity, model.activity.getString(R.string.tm_str_cancel_order_success), Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("tid", model.orderDetail.getOrderInfo().getBizOrderId());
            model.activity.setResult(Activity.RESULT_OK, data);
            model.activity.finish();
        }
        else {
            // A session error posts message 6 to the model. Other errors show the server's
            // errorInfo, or the generic failure text when errorInfo is null or empty.
            if(SessionErrors.isSessionInvalid(result.getErrorCode())) {
                model.postMessage(6, null);
                ToastBuilder.makeText(model.activity, model.activity.getString(R.string.tm_str_session_timeout_to_login), Toast.LENGTH_LONG).show();
            }
            else {
                if(result.getErrorInfo() != null && result.getErrorInfo().length() > 0) {
                    ToastBuilder.makeText(model.activity, result.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
                else {
                    ToastBuilder.makeText(model.activity, model.activity.getString(R.string.tm_str_cancel_order_failed), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestCancelOrder(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyCancelResult((OrderOperateResponse)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        model.showWaitingDialog();
    }
}
