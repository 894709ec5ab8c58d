/*
 * Parameter object pairing a string order id with an sid, plus static constants giving the API
 * name, version 1.0 and NEED_ECODE true.
 */
package cyvolor.com.tao.mtop.address;

import android.taobao.common.i.IMTOPDataObject;

public class AddressParams implements IMTOPDataObject {
	public final static String API_NAME = "com.taobao.mtop.trade.notifyDelivery";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;

    private String orderId;
    private String sid;

    public void setOrderId(String orderId){
    	this.orderId=orderId;
    }

    public void setSid(String sid){
    	this.sid=sid;
    }
}
