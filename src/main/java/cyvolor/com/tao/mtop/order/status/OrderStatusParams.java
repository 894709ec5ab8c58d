/*
 * Parameter object with two strings, rateType and rateFrom, set independently; either stays null
 * if its setter is never called.
 */
package cyvolor.com.tao.mtop.order.status;

import android.taobao.common.i.IMTOPDataObject;

public class OrderStatusParams implements IMTOPDataObject {

    private String rateType;
    private String rateFrom;

    public void setRateFrom(String rateFrom){
    	this.rateFrom=rateFrom;
    }

    public void setRateType(String rateType){
    	this.rateType=rateType;
    }
}
