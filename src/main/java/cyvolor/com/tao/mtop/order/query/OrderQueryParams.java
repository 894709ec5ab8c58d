package cyvolor.com.tao.mtop.order.query;

import android.taobao.common.i.IMTOPDataObject;

/**
 * pageSize and startTime stay 0 unless set, and no range is checked. orderId may be null.
 */
public class OrderQueryParams implements IMTOPDataObject {

    private String orderId;
    private long startTime;
    private int pageSize;

    public void setPageSize(int pageSize){
    	this.pageSize=pageSize;
    }

    public void setStartTime(long startTime){
    	this.startTime=startTime;
    }

    public void setOrderId(String orderId){
    	this.orderId=orderId;
    }
}
