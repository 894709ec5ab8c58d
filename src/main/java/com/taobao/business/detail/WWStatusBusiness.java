/*
 * Checks a seller's online status in the background and tells a DetailWWStateListener when it has
 * loaded. startCheckWW hands the nick to a WWStatusChecker task, which stores the result in mWWDO
 * and posts it to mHandler. handleMessage, on the main looper, calls loadWWStatusFinish only when
 * errorCode is 0 and consumes any other result silently.
 */
package com.taobao.business.detail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.SafeHandler;

import com.taobao.business.detail.dataobject.DetailWWStatusObject;

public class WWStatusBusiness implements Handler.Callback {
    private static final int ITEM_WWSTATUSDO_GET = 0x0001;
    private Application mApp;
    private String mUA;
    private DetailWWStateListener mWWListener;

    SafeHandler mHandler;
    DetailWWStatusObject mWWDO;

    public WWStatusBusiness(Application app, String UA,
            DetailWWStateListener listener) {
        mApp = app;
        mUA = UA;
        mWWListener = listener;
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    /**
     * Clears the listener, so any result handled afterwards triggers no callback.
     */
    public void destroy() {
        mHandler.destroy();
        mApp = null;
        mUA = null;
        mWWListener = null;
    }

    public DetailWWStatusObject getWWStatusObject() {
        return mWWDO;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case ITEM_WWSTATUSDO_GET: {
            DetailWWStatusObject wwStatusDo = (DetailWWStatusObject) msg.obj;
            if (wwStatusDo.errorCode == 0) {
                if (mWWListener != null) {
                    mWWListener.loadWWStatusFinish();
                }
            }
            return true;
        }
        default:
            return false;
        }
    }

    public void startCheckWW(String sellerNick) {
        // A null nick starts no task, and the listener is never called.
        if (sellerNick == null) {
            return;
        }

        SingleTask wwStatusThread = new SingleTask(new WWStatusChecker(WWStatusBusiness.this, sellerNick), 2); 
        wwStatusThread.start();
    }
}
