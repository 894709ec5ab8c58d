package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * One value of a SKU property; valueAlias, when set, is shown instead of name.
 */
public class PropValues implements IMTOPDataObject {
	public String valueId;
	public String name;
	public String valueAlias;
	public String imgUrl;
}
