/*
 * Response type returning its CouponInfo field from getData, null until assigned.
 */
package cyvolor.com.tao.mtop.coupon;

import android.taobao.apirequest.BaseOutDo;

public class CouponResponse extends BaseOutDo {

    private CouponInfo coupon;

    @Override
    public Object getData(){
    	return coupon;
    }
}
