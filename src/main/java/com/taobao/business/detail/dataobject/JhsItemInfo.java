package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 聚划算 (group buy): the activity price in cents, the status of the activity and the per-buyer limit.
 */
public class JhsItemInfo implements IMTOPDataObject {
	public String activityPrice;
	public String jhsItemStatus;
	public String limitNum;
}
