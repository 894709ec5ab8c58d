package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * A guarantee the seller gives.
 */
public class GuaranteeItem implements IMTOPDataObject {
}
