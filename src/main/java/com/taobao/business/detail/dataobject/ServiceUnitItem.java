package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A service offered with the item (serId) in one of its variants (uniqId); price in cents.
 */
public class ServiceUnitItem implements IMTOPDataObject {
	public String serId;
	public String uniqId;
	public String price;
	public boolean free;
}
