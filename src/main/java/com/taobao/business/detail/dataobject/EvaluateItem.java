package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * One shop rating: its title, score and gap to the trade average in percent.
 */
public class EvaluateItem implements IMTOPDataObject {
	public String title;
	public String score;
	public String highGap;
}
