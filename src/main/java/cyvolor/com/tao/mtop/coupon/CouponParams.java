package cyvolor.com.tao.mtop.coupon;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Primitive fields stay 0 when their setters are never called, so 0 means the same as unset. No
 * range is checked.
 */
public class CouponParams implements IMTOPDataObject {

    private String couponId;
    private int quantity;
    private long expireTime;
    private int discount;

    public void setQuantity(int quantity){
    	this.quantity=quantity;
    }

    public void setExpireTime(long expireTime){
    	this.expireTime=expireTime;
    }

    public void setCouponId(String couponId){
    	this.couponId=couponId;
    }

    public void setDiscount(int discount){
    	this.discount=discount;
    }
}
