/*
 * Confirms the region chosen on the edit screen. On index 0, when a region has been picked, it
 * stores that region's id as areaCode and copies the province, city and area texts into
 * deliveryInfo. It also shows those texts joined by spaces in areaTextView. Index 1 only closes
 * the dialog.
 */
package com.tmall.wireless.hd.module.address;

import android.content.DialogInterface;

class SaveAddressClickListener implements DialogInterface.OnClickListener {

    final TMEditAddressActivity activity;

    SaveAddressClickListener(TMEditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (activity.draftInfo != null) {
                    // draftInfo is the most recently picked region at any level. If the last pick
                    // was a city, areaCode gets that city's id.
                    activity.areaCode = activity.draftInfo.getRegionId();
                    CharSequence temp = activity.provinceView.getText();
                    // Province text goes into the district field, city text into the street field
                    // and area text into the detail-address field.
                    activity.deliveryInfo.setDistrict(temp.toString());

                    temp = activity.cityView.getText();
                    activity.deliveryInfo.setStreet(temp.toString());

                    temp = activity.areaView.getText();
                    activity.deliveryInfo.setDetailAddress(temp.toString());

                    StringBuilder builder = new StringBuilder();
                    builder.append(activity.provinceView.getText());
                    builder.append(" ");
                    builder.append(activity.cityView.getText());
                    builder.append(" ");
                    builder.append(activity.areaView.getText());
                    // For example, province "P", city "C" and an empty area display as "P C " with
                    // a trailing space.
                    activity.areaTextView.setText(builder.toString());
                }
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            // Any other index leaves the dialog open.
            default:
                break;
        }
    }
}
