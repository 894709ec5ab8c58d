/*
 * Holds a map from string keys to ItemExtra objects, returned as-is by its single getter.
 */
package com.tmall.wireless.common.datatype.order2;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.HashMap;

public class ItemExtraMap extends BaseDataObject {
	private HashMap<String, ItemExtra> extras;

	public HashMap<String, ItemExtra> getExtras() {
		return extras;
	}
}
