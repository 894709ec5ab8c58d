package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * An area the item is sold in.
 */
public class AreaItem implements IMTOPDataObject {
}
