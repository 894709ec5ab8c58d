/*
 * Handles the outcome of add-address and edit-address requests for TMEditAddressActivity. An
 * error-free result shows a success toast, returns the saved address to the caller in the result
 * intent, and finishes the activity. An error instead shows the server's error text and leaves the
 * screen open. The progress dialog is dismissed in both cases.
 */
package com.tmall.wireless.hd.module.address;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.utils.ObjectSerializer;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class EditAddressHandler extends Handler {

    final TMEditAddressActivity activity;

    EditAddressHandler(TMEditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int requestId = msg.what;
        DeliveryResult deliveryResponse = (DeliveryResult) msg.obj;

        if (deliveryResponse.getErrCode() == null) {
            switch (requestId) {
                case 3:// 新增地址
                    ToastBuilder.makeStatusWithDuration(activity,-4, R.string.tm_str_address_addsucess, Toast.LENGTH_LONG).show();
                    Intent data = new Intent();
                    // The new address takes its id from the string form of the response data
                    // before it is serialized, so the caller receives it with the id set.
                    activity.newDelivery.setId(deliveryResponse.getData().toString());
                    try {
                        // A serialization failure is only printed; the result is still set and the
                        // activity still finishes, possibly with an intent that lacks these
                        // extras.
                        data.putExtra("DELIVERY_KEY", ObjectSerializer.serialize(activity.newDelivery));
                        data.putExtra("DELIVERY_ID", activity.newDelivery);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The result code equals the request id, so the caller can tell an add (3)
                    // from an edit (4).
                    activity.setResult(3, data);
                    activity.finish();
                    break;
                case 4:// 编辑地址
                    ToastBuilder.makeStatusWithDuration(activity,-4, R.string.tm_str_address_editsucess, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    try {
                        intent.putExtra("DELIVERY_KEY", ObjectSerializer.serialize(activity.deliveryInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.setResult(4, intent);
                    activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            // On any error code, neither request id matters; only the error text is shown.
            ToastBuilder.makeStatusText(activity,-3, deliveryResponse.getErrInfo(), Toast.LENGTH_LONG).show();
        }
        
        if (activity.progressDialog3 != null) {
            activity.progressDialog3.dismiss();
        }
    }
}
