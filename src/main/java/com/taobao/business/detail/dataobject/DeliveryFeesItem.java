package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * One delivery way with its fee, as text.
 */
public class DeliveryFeesItem implements IMTOPDataObject {
	public String title;
}
