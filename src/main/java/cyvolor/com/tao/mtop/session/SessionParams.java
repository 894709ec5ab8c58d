package cyvolor.com.tao.mtop.session;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Write-only parameters. Both fields have setters but no getters here.
 */
public class SessionParams implements IMTOPDataObject {

    private String userId;
    private String sessionKey;

    public void setSessionKey(String sessionKey){
    	this.sessionKey=sessionKey;
    }

    public void setUserId(String userId){
    	this.userId=userId;
    }
}
