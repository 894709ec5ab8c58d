/*
 * Response type whose getData always returns null, so it carries no payload.
 */
package cyvolor.com.tao.mtop.address;

import android.taobao.apirequest.BaseOutDo;

public class AddressResponse extends BaseOutDo {

    @Override
    public Object getData(){
    	return null;
    }
}
