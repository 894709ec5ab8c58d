/*
 * Feeds a horizontal list of brands from a JSONArray. Each row shows a logo image when its object
 * has "logo", and the "brand_name" text otherwise. Selection lives apart from the views, in
 * selectedBrands, keyed by row position. Callers toggle it with selectBrand/deselectBrand, call
 * notifyDataSetChanged so recycled rows repaint, and read the chosen ids back with
 * getSelectedNames. setImageBinder must be called before any row with a logo is drawn.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.net.data.BrandItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BrandAdapter extends BaseAdapter {

	private Context context;
	private String brandIdKey = "brand_id";
	private String brandNameKey = "brand_name";
	private String brandIdField = "brandId";
	private ArrayList<BrandItem> brandInfos = new ArrayList<BrandItem>();

	private String logoKey = "logoUrl";
	/**
	 * Maps a row position as a string, e.g. "3", to that row's "brand_id" value. There is one
	 * entry per selected row, so selecting a row twice just overwrites its entry.
	 */
	private HashMap<String, String> selectedBrands;
	private JSONArray brands;
	private ImagePoolBinder imageBinder;

	public BrandAdapter(Context context) {
		this.context = context;
		brandInfos = new ArrayList<BrandItem>();
		brands = new JSONArray();
		selectedBrands = new HashMap<String, String>();

	}

	/**
	 * Joins the stored brand ids, not names, with commas in HashMap iteration order, which is not
	 * selection order. Ids "7" and "12" give "7,12" or "12,7", and no selection gives "".
	 */
	public String getSelectedNames() {
		String temp2 = "";
		for (Map.Entry<String, String> b : selectedBrands.entrySet()) {
			String temp = b.getValue();

			if (!temp2.equals("")) {

				temp = temp2 + "," + temp;
			}

			temp2 = temp;

		}

		return temp2;
	}

	/**
	 * Paints a row as selected, with the selected_red background and the tick icon shown, or
	 * clears it. Background 0 removes the resource, and INVISIBLE keeps the icon's space so the
	 * row does not shift.
	 */
	public void updateSelection(int position, View convertView) {

		RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.brandbox);
		ImageView iv = (ImageView) convertView.findViewById(R.id.tm_select_icon);
		if (isSelected(position)) {
			r.setBackgroundResource(R.color.selected_red);

			iv.setVisibility(View.VISIBLE);
		} else {
			r.setBackgroundResource(0);
			iv.setVisibility(View.INVISIBLE);
		}

	}

	public void setImageBinder(ImagePoolBinder imagebinder) {
		this.imageBinder = imagebinder;
	}

	public void setBrands(JSONArray brands) {
		this.brands = brands;
	}

	public boolean isSelected(int position) {

		return selectedBrands.containsKey(String.valueOf(position));
	}

	/**
	 * Throws JSONException when the row has no "brand_id", and the selection then stays unchanged.
	 */
	public void selectBrand(int position) throws JSONException {
		selectedBrands.put(String.valueOf(position), brands.optJSONObject(position).getString(brandIdKey));
	}

	public void deselectBrand(int position) {
		selectedBrands.remove(String.valueOf(position));
	}

	@Override
	public int getCount() {

		// A null array, which setBrands can install, counts as zero rows.
		return brands == null ? 0 : brands.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {

		try {
			// A freshly inflated row gets its content only; the selection highlight is applied in
			// the branch for recycled views.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tm_brand_item, null);
				ImageView brand = (ImageView) convertView.findViewById(R.id.sbrand);
				TextView brandName = (TextView) convertView.findViewById(R.id.brandname);

				// getJSONObject throws JSONException for a position past the array or for a
				// non-object entry. The catch below then returns the view as far as it was filled.
				if (brands.getJSONObject(arg0).has("logo")) {
					String logoString = brands.getJSONObject(arg0).getString("logo");
					brandName.setVisibility(View.GONE);
					brand.setVisibility(View.VISIBLE);
					imageBinder.setImageDrawable(logoString, brand);
				} else {
					brandName.setVisibility(View.VISIBLE);
					brand.setVisibility(View.GONE);
					brandName.setText(brands.getJSONObject(arg0).getString(brandNameKey));
				}

				return convertView;

			} else {
				updateSelection(arg0, convertView);
				ImageView brand = (ImageView) convertView.findViewById(R.id.sbrand);
				TextView brandName = (TextView) convertView.findViewById(R.id.brandname);
				if (brands.getJSONObject(arg0).has("logo")) {
					String logoString = brands.getJSONObject(arg0).getString("logo");
					brandName.setVisibility(View.GONE);
					brand.setVisibility(View.VISIBLE);
					imageBinder.setImageDrawable(logoString, brand);
				} else {
					brandName.setVisibility(View.VISIBLE);
					brand.setVisibility(View.GONE);
					brandName.setText(brands.getJSONObject(arg0).getString(brandNameKey));
				}
				return convertView;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return convertView;

	}
}
