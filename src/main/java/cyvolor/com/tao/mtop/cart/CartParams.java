/*
 * Parameter object with an item id and an archive flag that stays false unless setArchive is
 * called.
 */
package cyvolor.com.tao.mtop.cart;

import android.taobao.common.i.IMTOPDataObject;

public class CartParams implements IMTOPDataObject {

    private String itemId;

    private boolean archive=false;

    public void setItemId(String itemId){
    	this.itemId=itemId;
    }

    public void setArchive(boolean archive){
    	this.archive=archive;
    }
}
