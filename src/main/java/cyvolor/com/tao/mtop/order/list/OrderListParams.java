/*
 * Parameter object holding an order id and an sid as strings, each written only through its
 * setter.
 */
package cyvolor.com.tao.mtop.order.list;

import android.taobao.common.i.IMTOPDataObject;

public class OrderListParams implements IMTOPDataObject {

    private String orderId;
    private String sid;

    public void setSid(String sid){
    	this.sid=sid;
    }

    public void setOrderId(String orderId){
    	this.orderId=orderId;
    }
}
