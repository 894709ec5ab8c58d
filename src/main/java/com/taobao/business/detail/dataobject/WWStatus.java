/*
 * Pairs a nick with an online state that starts as ONLINE.
 */
package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

public class WWStatus implements IMTOPDataObject {
	public String nick = null;
	public WW_STATUS status = WW_STATUS.ONLINE;

	public enum WW_STATUS {
		ONLINE, OFFLINE
	}
}
