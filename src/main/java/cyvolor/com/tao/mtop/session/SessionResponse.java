/*
 * Response type whose getData returns its SessionInfo field, null until assigned.
 */
package cyvolor.com.tao.mtop.session;

import android.taobao.apirequest.BaseOutDo;

public class SessionResponse extends BaseOutDo {

    private SessionInfo session;

    @Override
    public Object getData(){
    	return session;
    }
}
