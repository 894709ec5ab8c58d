/*
 * Builds a change-area request from the item's numeric id, sid and area id and passes it to the
 * inherited startRequest, with REQ_TYPE_CHANGE_AREA as the tag and ChangeAreaResponse as the
 * expected response type.
 */
package com.taobao.business.detail;

import android.app.Application;
import android.taobao.apirequest.ApiID;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.detail.protocol.changearea.ChangeAreaRequest;
import com.taobao.business.detail.protocol.changearea.ChangeAreaResponse;

public class ChangeAreaBusiness extends RemoteBusinessExt {

    /**
     * Tag passed with every request this class starts.
     */
    public static final int REQ_TYPE_CHANGE_AREA = 0;
    
    public ChangeAreaBusiness(Application app) {
        super(app);
    }

    /**
     * 更换地区
     */
    public ApiID changeAreaDataR(String itemNumId, String sid, String areadId) {
        // Short form that uses serial mode and a null key.
        return changeAreaDataR(itemNumId, sid, areadId, RequestMode.SERIAL, null);
    }

    public ApiID changeAreaDataR(String itemNumId, String sid, String areadId, RequestMode mode, Object key) {
        ChangeAreaRequest changeAreaRequest = new ChangeAreaRequest();
        changeAreaRequest.setAreaId(areadId) ;
        changeAreaRequest.setItemNumId(itemNumId) ;
        changeAreaRequest.setSid(sid) ;
    
        // 调用
        return startRequest(null, key, REQ_TYPE_CHANGE_AREA, changeAreaRequest,
                ChangeAreaResponse.class, mode);
    }

}
