/*
 * Parameter object holding one item id string, written only through its setter.
 */
package cyvolor.com.tao.item.detail;

import android.taobao.common.i.IMTOPDataObject;

public class ItemParams implements IMTOPDataObject {

    private String itemId;

    public void setItemId(String itemId){
    	this.itemId=itemId;
    }
}
