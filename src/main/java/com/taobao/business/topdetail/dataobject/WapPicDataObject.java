package com.taobao.business.topdetail.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * A picture of an item's description.
 */
public class WapPicDataObject extends ItemDataObject {
	public String pic_url;
}
