package com.taobao.business.topdetail.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * A paragraph of text of an item's description.
 */
public class WapTextDataObject extends ItemDataObject {
	public String text;
}
