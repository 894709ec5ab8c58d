/*
 * Checks orders on a background thread, then on the UI thread either starts payment or shows an
 * order error. doInBackground sends an OrderCheckRequest for the first id argument. onPostExecute
 * hides the progress and passes the joined pay ids and a phase id to model.callPayService. A null
 * response, a failed response or an empty id list all fall through to showOrderError.
 */
package com.tmall.wireless.hd.module.purchase;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tmall.wireless.common.datatype.order2.PayInfo;
import com.tmall.wireless.common.network.ya.order.OrderCheckRequest;
import com.tmall.wireless.common.network.ya.order.OrderCheckResponse;

class FetchOrderTask extends AsyncTask<String, Void, OrderCheckResponse> {
    final TMOrderConfirmModel model;
    
    FetchOrderTask(TMOrderConfirmModel model) {
        this.model = model;
    }
    
    protected OrderCheckResponse fetchOrder(String... params) {
        OrderCheckResponse response = null;
        // With no ids no request is sent and null is returned, which handleResult treats as an
        // error.
        if(params != null && params.length > 0) {
            OrderCheckRequest request = new OrderCheckRequest();
            request.setIds(params[0]);
            response = (OrderCheckResponse) request.send();
        }
        return response;
    }
    
    protected void handleResult(OrderCheckResponse response) {
        model.dismissProgress();
        if(response != null && response.isSuccess()) {
            PayInfo[] orders = response.getOrders();
            long phaseId = 0;
            if(orders != null && orders.length > 0) {
                String ids;
                StringBuilder sb = new StringBuilder();
                for(PayInfo info : orders) {
                    if(info != null && !TextUtils.isEmpty(info.getPayId())) {
                        sb.append(info.getPayId()).append(";");
                        // Overwritten for each valid entry, so the phase id of the last entry that
                        // has a pay id is the one used.
                        phaseId = info.getPayPhaseId();
                    }
                }
                if(sb.length() > 0) {
                    // Drops the trailing separator, so pay ids A and B give A;B.
                    ids = sb.substring(0, sb.length() - 1);
                    model.callPayService(ids,null,phaseId);
                    return;
                }
            }
        }
        model.showOrderError(null, null);
    }

    @Override
    protected OrderCheckResponse doInBackground(String... params) {
        return fetchOrder(params);
    }

    @Override
    protected void onPostExecute(OrderCheckResponse response) {
        handleResult(response);
    }

}
