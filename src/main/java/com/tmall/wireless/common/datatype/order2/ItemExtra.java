/*
 * Adds nothing to BaseDataObject; ItemExtraMap uses it as its map value type.
 */
package com.tmall.wireless.common.datatype.order2;

import com.tmall.wireless.common.datatype.BaseDataObject;

public class ItemExtra extends BaseDataObject {
}
