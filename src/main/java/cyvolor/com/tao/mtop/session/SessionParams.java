/*
 * Parameter object carrying a string order id and an sid, with static constants giving the API
 * name, version 1.0 and NEED_ECODE true.
 */
package cyvolor.com.tao.mtop.session;

import android.taobao.common.i.IMTOPDataObject;

public class SessionParams implements IMTOPDataObject {
	public final static String API_NAME = "mtop.logistic.getLogisticByOrderId";
	public final static String version = "1.0";
	public final static boolean NEED_ECODE = true;

    private String orderId;
    private String sid;

    public void setSid(String sid){
    	this.sid=sid;
    }

    public void setOrderId(String orderId){
    	this.orderId=orderId;
    }
}
