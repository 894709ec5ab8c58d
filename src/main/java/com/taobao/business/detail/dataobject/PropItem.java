package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A SKU property (such as colour) and its values.
 */
public class PropItem implements IMTOPDataObject {
	public String propId;
	public String propName;
	public PropValues[] values;
}
