package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

import java.util.ArrayList;

/**
 * One SKU: ppath lists its values as "propId:valueId;..." in the order of the props; price is in
 * cents.
 */
public class SkuItem implements IMTOPDataObject {
	public String skuId;
	public String ppath;
	public String price;
	public String quantity;
	public PriceUnitItem[] priceUnits;
	public ArrayList<ArrayList<ServiceUnitItem>> serviceUnits;
}
