package cyvolor.com.tao.mtop.order.query;

import android.taobao.common.i.IMTOPDataObject;

/**
 * payType and orderId stay 0 unless set, and no range is checked. sid may be null.
 */
public class OrderQueryParams implements IMTOPDataObject {
	public final static String API_NAME = "mtop.order.doPay";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;

    private String sid;
    private long orderId;
    private int payType;

    public void setPayType(int payType){
    	this.payType=payType;
    }

    public void setOrderId(long orderId){
    	this.orderId=orderId;
    }

    public void setSid(String sid){
    	this.sid=sid;
    }
}
