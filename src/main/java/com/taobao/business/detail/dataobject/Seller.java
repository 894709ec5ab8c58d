package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 卖家: seller id and nick, where the seller ships from and the shop ratings.
 */
public class Seller implements IMTOPDataObject {
	public String userNumId;
	public String nick;
	public String location;
	public EvaluateItem[] evaluateInfo;
}
