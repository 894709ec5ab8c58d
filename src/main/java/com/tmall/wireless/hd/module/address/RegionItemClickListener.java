/*
 * Applies a region picked from the shared spinner list to the province, city or area field of
 * TMEditAddressActivity. The list's tag tells it which field opened the list. Picking a province
 * loads its cities and clears the city and area lists and fields. Picking a city loads its areas
 * and clears the area field, which keeps the three levels consistent. The dialog then closes.
 */
package com.tmall.wireless.hd.module.address;

import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

    final TMEditAddressActivity activity;

    RegionItemClickListener(TMEditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        DeliveryRegion draft = (DeliveryRegion) arg0.getItemAtPosition(arg2);  // 草稿对象
        activity.draftInfo = draft;
        // The tag must hold an Integer spinner id set before the list is shown. An unmatched id
        // still stores the draft and closes the dialog.
        switch ((Integer) activity.spinnerList.getTag()) {
            case R.id.spinner_province:
                activity.provinceView.setText(activity.draftInfo.getRegionName());
                activity.cityAdapter.setRegions(activity.draftInfo.getChildren());
                // Only a province pick updates regionCode; city and area picks leave it unchanged.
                activity.regionCode = activity.draftInfo.getRegionId();
                activity.areaAdapter.clearItems();
                activity.cityView.setText("");
                activity.areaView.setText("");
                break;
            case R.id.spinner_city:
                activity.cityView.setText(activity.draftInfo.getRegionName());
                activity.areaAdapter.setRegions(activity.draftInfo.getChildren());
                activity.areaView.setText("");
                break;
            case R.id.spinner_area:
                activity.areaView.setText(activity.draftInfo.getRegionName());
                break;
        }
        activity.spinnerDialog.dismiss();
    }

    
}
