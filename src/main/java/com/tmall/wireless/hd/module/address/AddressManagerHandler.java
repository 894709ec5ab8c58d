/*
 * Turns the results of address requests into updates on TMAddressManagerActivity: msg.what says
 * which request finished, and msg.obj carries its DeliveryResult. A session-invalid error shows a
 * login toast and resets the action bar, and it does not dismiss the progress dialog. Any other
 * result is dispatched by request id. A delete removes the selected address, set-default shows a
 * toast, and a list load replaces the list. The progress dialog is then dismissed.
 */
package com.tmall.wireless.hd.module.address;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;

class AddressManagerHandler extends Handler{

    final TMAddressManagerActivity activity;

    AddressManagerHandler(TMAddressManagerActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int requestId = msg.what;
        DeliveryResult deliveryResponse = (DeliveryResult) msg.obj;

        // The error code is compared ignoring case, so any casing of the session code takes this
        // branch.
        if ("ERR_SID_INVALID".equalsIgnoreCase(deliveryResponse.getErrCode())) {
            ToastBuilder.makeStatus(activity,R.string.tm_str_session_timeout_to_login,Toast.LENGTH_LONG).show();
            activity.setupActionBar();
        } else {
            switch (requestId) {
                case 2:// 删除
                    // Only an error-free delete removes the selected address. It is removed from
                    // both the activity's list and the adapter so the two stay in step.
                    if (deliveryResponse != null && deliveryResponse.getErrCode() == null) {
                        if (activity.addressList != null) {
                            activity.addressList.remove(activity.selectedDelivery);
                            activity.addressAdapter.removeAddress(activity.selectedDelivery);
                        }
                    }
                    break;
                case 5:// 默认地址
                    if (deliveryResponse != null && deliveryResponse.getErrCode() == null) {
                        ToastBuilder.makeStatusWithDuration(activity, -4,R.string.tm_str_address_set_default_success, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 9:// 获取地址
                    // A null data list clears the current list instead of replacing it, so the
                    // adapter is then handed an empty list.
                    ArrayList<DeliveryInfo>  datas = (ArrayList<DeliveryInfo>) deliveryResponse.getData();
                    if (datas != null) {
                        activity.addressList = datas;
                    } else {
                        activity.addressList.clear();
                    }
                    activity.addressAdapter.setAddresses(activity.addressList);
                    // The context menu is registered on the list view only after addresses have
                    // been loaded into it.
                    activity.registerForContextMenu(activity.listView);
                    break;
                default:
                    break;
            }
            // This runs for every result outside the session-error branch, including unknown
            // request ids.
            activity.dismissProgress2();
        }
    }
}
