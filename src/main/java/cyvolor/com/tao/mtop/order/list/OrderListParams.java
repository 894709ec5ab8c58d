package cyvolor.com.tao.mtop.order.list;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Write-only parameters. Setters store values unchecked, null included.
 */
public class OrderListParams implements IMTOPDataObject {

    private String buyerId;
    private String pageToken;

    public void setPageToken(String pageToken){
    	this.pageToken=pageToken;
    }

    public void setBuyerId(String buyerId){
    	this.buyerId=buyerId;
    }
}
