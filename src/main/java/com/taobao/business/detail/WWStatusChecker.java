/*
 * Runs on a worker thread for WWStatusBusiness. It queries the status of one nick with a blocking
 * call, stores the result on the owner and posts it to the owner's handler with the owner's
 * ITEM_WWSTATUSDO_GET code.
 */
package com.taobao.business.detail;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;

import com.taobao.business.detail.dataobject.DetailWWStatusObject;
import com.taobao.business.detail.protocol.WWStatusConnectorHelper;

class WWStatusChecker implements Runnable {
    final WWStatusBusiness business;

    private String nickname;

    public WWStatusChecker(WWStatusBusiness owner, String nick) {
        business = owner;
        nickname  = nick;
    }

    @Override
    public void run() {
        // The connector takes an array of nicks, so the single nick is wrapped in a one-element
        // array.
        String[] users = new String[1];
        users[0] = nickname;
        
        WWStatusConnectorHelper helper = new WWStatusConnectorHelper(users);

        business.mWWDO = (DetailWWStatusObject) ApiRequestMgr.getInstance()
                .syncConnect(helper, null);

        Message msg = Message.obtain();
        // WWStatusBusiness.ITEM_WWSTATUSDO_GET
        msg.what = 1;
        msg.obj = business.mWWDO;
        business.mHandler.sendMessage(msg);
    }

}
