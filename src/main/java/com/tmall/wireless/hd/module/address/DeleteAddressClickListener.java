/*
 * Handles the buttons of the delete-address confirmation dialog. Index 0 shows the shared progress
 * dialog and asks the activity's delivery manager to delete the bound address with the user's sid
 * and ecode. Index 1 just closes the dialog.
 */
package com.tmall.wireless.hd.module.address;

import android.content.DialogInterface;

import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {

    final TMAddressManagerActivity activity;
    final DeliveryInfo info;

    DeleteAddressClickListener(TMAddressManagerActivity activity,DeliveryInfo info){
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes other than 0 and 1 do nothing and leave the dialog open.
        switch (which) {
            case 0:
                if (activity.progressDialog2 != null) {
                    activity.progressDialog2.show();
                }
                activity.deliveryManager.deleteAddress(activity.userInfo.getSid(), info.getId(),activity.userInfo.getEcode());
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
        }
    }

}
