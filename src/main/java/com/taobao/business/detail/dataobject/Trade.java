package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Whether the item can be bought at once and put in the cart.
 */
public class Trade implements IMTOPDataObject {
	public boolean buySupport;
	public boolean cartSupport;
}
