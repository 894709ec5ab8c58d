package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.DivisionDao;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;
import com.tmall.wireless.hd.module.detials.DeliveryRegionAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the provinces and their cities from the division table and sets up the SKU panel's area
 * picker: the destination line that opens it (provinceView), the popup (popupAnchor) with the
 * province and city pickers (cityView shows the province picked, districtView the city) and the
 * list they open (spinnerList).
 */
class DistrictLoadTask extends AsyncTask<Void, Integer, List<DeliveryRegion>> {
	final SkuInfoView owner;
	private final HashMap<String, List<DeliveryRegion>> cities = new HashMap<String, List<DeliveryRegion>>();

	DistrictLoadTask(SkuInfoView owner) {
		this.owner = owner;
	}

	@Override
	protected List<DeliveryRegion> doInBackground(Void... params) {
		DivisionDao dao = new DivisionDao(owner.context, null);
		List<DeliveryRegion> provinces = dao.queryDivisions("0");
		if (provinces != null) {
			for (DeliveryRegion province : provinces) {
				List<DeliveryRegion> list = dao.queryDivisions(province.getRegionId());
				if (list != null) {
					cities.put(province.getRegionId(), list);
				}
			}
		}
		return provinces;
	}

	@Override
	protected void onPostExecute(List<DeliveryRegion> provinces) {
		owner.provinces = provinces;
		owner.citiesByProvince = cities;
		owner.provinceAdapter = new DeliveryRegionAdapter<DeliveryRegion>(owner.context);
		owner.cityAdapter = new DeliveryRegionAdapter<DeliveryRegion>(owner.context);

		owner.popupAnchor = owner.inflater.inflate(R.layout.tm_view_sku_district, null);
		owner.cityView = (TextView) owner.popupAnchor.findViewById(R.id.spinner_province);
		owner.districtView = (TextView) owner.popupAnchor.findViewById(R.id.spinner_city);
		owner.cityView.setOnClickListener(owner);
		owner.districtView.setOnClickListener(owner);
		owner.spinnerList = new ListView(owner.context);
		owner.spinnerList.setOnItemClickListener(owner.areaItemClickListener);

		owner.provinceView = (TextView) owner.findViewById(R.id.sku_info_district_city_view);
		owner.provinceView.setOnClickListener(owner);
	}
}
