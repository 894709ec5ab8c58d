package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * SKU信息: the properties to choose from and the SKUs their value combinations give.
 */
public class Sku implements IMTOPDataObject {
	public PropItem[] props;
	public SkuItem[] skus;
}
