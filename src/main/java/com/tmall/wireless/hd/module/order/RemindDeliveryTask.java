/*
 * Sends a remind-delivery notice for the current order and reports the outcome as a status toast.
 * The model's footer action button is made unclickable in onPreExecute and clickable again in
 * onPostExecute, so no repeat reminder can be started while one is in flight. If the activity is
 * released first, the button stays disabled.
 */
package com.tmall.wireless.hd.module.order;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tmall.wireless.api.NotifyDeliveryRequest;
import com.tmall.wireless.api.NotifyDeliveryResponse;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class RemindDeliveryTask extends AsyncTask {

    final TMOrderDetailModel model;

    RemindDeliveryTask(TMOrderDetailModel m) {
        model = m;
    }

    /**
     * params are ignored; the order id comes from model.orderDetail.
     */
    protected NotifyDeliveryResponse requestRemindDelivery(String... params) {
        NotifyDeliveryRequest notify = new NotifyDeliveryRequest();
        notify.setOrderId(model.orderDetail.getOrderInfo().getBizOrderId());
        return (NotifyDeliveryResponse)notify.execute();
    }

    protected void applyRemindResult(NotifyDeliveryResponse result) {
        if(model.activity.isReleased()) {
            return;
        }

        super.onPostExecute(result);
        model.actionFooterBtn.setClickable(true);

        // A null result is reported as a network error. Failure toasts use status -3 and the
        // success toast uses -4, while session errors instead show the login prompt and post
        // message 12.
        if(result == null) {
            ToastBuilder.makeStatusText(model.activity, -3, model.activity.getString(R.string.tm_str_network_err), Toast.LENGTH_LONG).show();
        }
        else if(!result.isSuccess()) {
            if(SessionErrors.isSessionInvalid(result.getErrorCode())) {
                ToastBuilder.makeText(model.activity, model.activity.getString(R.string.tm_str_session_timeout_to_login), Toast.LENGTH_LONG).show();
                model.postMessage(12, null);
            }
            else {
                ToastBuilder.makeStatusText(model.activity, -3, result.getErrorInfo(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            ToastBuilder.makeStatusText(model.activity, -4, model.activity.getString(R.string.tm_str_remaind_delivery_success), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestRemindDelivery((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyRemindResult((NotifyDeliveryResponse)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        model.actionFooterBtn.setClickable(false);
    }
}
