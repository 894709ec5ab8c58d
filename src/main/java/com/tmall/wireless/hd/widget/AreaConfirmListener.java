/*
 * Handles the two-button area dialog. Button 0 confirms: it checks that a region and a district
 * were chosen, shows the district in the province label, and sends a change-area request for the
 * detail item. Button 1 only dismisses the dialog. All of the state it reads and writes lives on
 * the owning SkuInfoView.
 */
package com.tmall.wireless.hd.widget;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taobao.business.detail.ChangeAreaBusiness;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class AreaConfirmListener implements DialogInterface.OnClickListener {
	final SkuInfoView owner;
	
	AreaConfirmListener(SkuInfoView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which 为按钮序号：0 确认，1 取消
		switch (which) {
		// The button index comes from TMDialog.setButtons, which sets each button's id to its
		// index, and ButtonClickListener forwards that id as which.
		case 0:
			String district = owner.districtView.getText().toString();
			// AreaItemClickListener clears the district text when a province is picked. A
			// province-only choice therefore lands here, shows the toast, and returns with the
			// dialog still open.
			if (owner.selectedAddress == null || district.length() <= 0) {
				ToastBuilder.makeStatus(owner.activity, R.string.sku_info_confirm_delivery_city, Toast.LENGTH_LONG).show();
				return;
			}

			String format = owner.activity.getString(R.string.tm_str_sku_info_district_format);
			owner.provinceView.setText( format + district);
			// Once a city has been tapped, selectedAddress holds that city, so its region id is
			// the one sent below.
			String addressId = owner.selectedAddress.getRegionId();
			
			// The business object is created once and kept on the owner. Later confirms reuse it
			// and its listener registration.
			if (owner.changeAreaBusiness == null) {
				owner.changeAreaBusiness = new ChangeAreaBusiness(owner.activity.getApplication());
				owner.changeAreaBusiness.setRemoteBusinessRequestListener(owner);
			}
			// With no login session the request goes out with an empty sid.
			String sid = "";
			UserSession session = EnvironmentHolder.get().getLoginManager().getUserSession();
			if (session != null) {
				sid = session.getSid();
			}
			owner.changeAreaBusiness.changeAreaDataR(owner.detailData.getItem().itemNumId, sid, addressId);
			dialog.dismiss();
			break;
			
		case 1:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
