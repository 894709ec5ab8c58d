package cyvolor.com.tao.mtop.order.status;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Write-only parameters. Setters store values unchecked, null included.
 */
public class OrderStatusParams implements IMTOPDataObject {

    private String orderId;
    private String status;

    public void setStatus(String status){
    	this.status=status;
    }

    public void setOrderId(String orderId){
    	this.orderId=orderId;
    }
}
