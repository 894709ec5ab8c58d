/*
 * Response type whose getData returns its ItemInfo field, null until assigned.
 */
package cyvolor.com.tao.item.detail;

import android.taobao.apirequest.BaseOutDo;

public class ItemResponse extends BaseOutDo {

    private ItemInfo item;

    @Override
    public Object getData(){
    	return item;
    }
}
