/*
 * Loads the first comment page of one item in the background and reports the outcome to a
 * DetailStateListener. start launches an ItemCommentDownloader task, which writes detailcommentdo
 * and posts it back through handler as ITEM_COMMENTDO_GET. handleMessage then runs on the main
 * looper: it calls loadFinish when errorCode equals SUCCESS, ignoring case, and otherwise calls
 * error with the code and message. destroy sets the flag the downloader checks and drops the
 * listener, so later results reach nobody.
 */
package com.taobao.business.detail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.SafeHandler;

public class MainCommentBusiness implements Handler.Callback {
    private static final int ITEM_COMMENTDO_GET = 0x0001;
    private String itemid;
    private String ua;
    private Application context;
    private DetailStateListener listener;
    PageDataObject detailcommentdo;
    boolean destroyed = false;
    Handler handler;

    public MainCommentBusiness(Application context, String UA,
            DetailStateListener listener, String itemid) {
        this.listener = listener;
        this.itemid = itemid;
        this.ua = UA;
        this.context = context;
        handler = new SafeHandler(Looper.getMainLooper(), this);
        destroyed = false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        itemid = null;
        ua = null;
        context = null;
    }

    /**
     * Null until a download has finished.
     */
    public PageDataObject getDataObject() {

        return detailcommentdo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case ITEM_COMMENTDO_GET: {
            PageDataObject pddo = (PageDataObject) msg.obj;
            // The compare is called on the constant, so a null errorCode counts as failure instead
            // of throwing.
            if ("SUCCESS".equalsIgnoreCase(pddo.errorCode)) {
                if (listener != null) {
                    listener.loadFinish();
                }
            } else {
                if (listener != null) {
                    listener.error(pddo.errorCode, pddo.errStr);
                }
            }

            return true;
        }
        default:
            return false;
        }
    }

    public void start() {
        SingleTask task = new SingleTask(new ItemCommentDownloader(this,
                itemid), 1);
        task.start();
    }
}
