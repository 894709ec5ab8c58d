/*
 * Drives the province-and-city pickers. The tag on owner.spinnerList says which spinner opened the
 * shared popup. Each tap stores the chosen region on the owner and updates the matching labels and
 * adapters, and the popup closes after every tap.
 */
package com.tmall.wireless.hd.widget;

import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;

import java.util.List;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final SkuInfoView owner;
	
	AreaItemClickListener(SkuInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedAddress = (DeliveryRegion) parent.getItemAtPosition(position);
		// The tag must be a non-null Integer, or unboxing fails.
		int tag = (Integer)owner.spinnerList.getTag();
		switch (tag) {
		case R.id.spinner_province: 
			owner.cityView.setText(owner.selectedAddress.getRegionName());
			// The cities list is looked up by the province's region id and becomes the city
			// adapter's data.
			List citiesByProvince = (List) owner.citiesByProvince.get(owner.selectedAddress.getRegionId());
			owner.cityAdapter.setRegions(citiesByProvince);
			// The district is cleared so that a stale city from another province cannot pass
			// AreaConfirmListener's check.
			owner.districtView.setText("");
			break;
		case R.id.spinner_city: 
			owner.districtView.setText(owner.selectedAddress.getRegionName());
			break;

		default:
			break;
		}
		owner.spinnerPopup.dismiss();
	}
}
