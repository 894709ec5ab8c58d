/*
 * Parameter object for the API named in API_NAME, holding an sid, a reason id, an order id and a
 * type, each stored as given.
 */
package cyvolor.com.tao.mtop.coupon;

import android.taobao.common.i.IMTOPDataObject;

public class CouponParams implements IMTOPDataObject {
	public final static String API_NAME = "mtop.trade.orderOperate";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;

    private String sid;
    private int reasonId;
    private long bizOrderId;
    private int type;

    public void setReasonId(int reasonId){
    	this.reasonId=reasonId;
    }

    /**
     * setOrderId writes bizOrderId, a long, which stays 0 if never set.
     */
    public void setOrderId(long bizOrderId){
    	this.bizOrderId=bizOrderId;
    }

    public void setSid(String sid){
    	this.sid=sid;
    }

    /**
     * setCancelType writes the field named type; like reasonId, it defaults to 0.
     */
    public void setCancelType(int type){
    	this.type=type;
    }
}
