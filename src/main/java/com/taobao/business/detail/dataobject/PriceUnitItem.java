package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 价格单元: one price of an item or SKU, in yuan as text. display 3 marks an original price.
 */
public class PriceUnitItem implements IMTOPDataObject {
	public String name;
	public String price;
	public String tip;
	public String add;
	public int display;
	public String limitCount;
	public String limitDesc;
}
