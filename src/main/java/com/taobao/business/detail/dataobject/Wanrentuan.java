package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 预售 (pre-sale): the deposit in cents and the status (3: ended).
 */
public class Wanrentuan implements IMTOPDataObject {
	public long price;
	public int status;
}
