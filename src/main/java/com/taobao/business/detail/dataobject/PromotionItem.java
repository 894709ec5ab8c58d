package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A promotion of the item.
 */
public class PromotionItem implements IMTOPDataObject {
}
