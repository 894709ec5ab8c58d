/*
 * Empty IMTOPDataObject type, used as the payload held by CouponResponse.
 */
package cyvolor.com.tao.mtop.coupon;

import android.taobao.common.i.IMTOPDataObject;

public class CouponInfo implements IMTOPDataObject {

}
