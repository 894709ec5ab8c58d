/*
 * Runs on a worker thread started by MainCommentBusiness.start. It fetches the first page of one
 * item's rated comments with a blocking call, stores the result on the owner and posts it to the
 * owner's handler.
 */
package com.taobao.business.detail;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

import com.taobao.business.detail.protocol.CommentConnectorHelper;

class ItemCommentDownloader implements Runnable {
    final MainCommentBusiness business;

    private String dlitemid;

    public ItemCommentDownloader(MainCommentBusiness owner, String itemid) {
        business = owner;
        dlitemid = itemid;
    }

    @Override
    public void run() {
        // Destroy is checked only here, so a destroy during the blocking call still posts the
        // message; the owner then finds its listener null and calls nothing.
        if (business.destroyed)
            return;
        Parameter pp = new Parameter();
        pp.putParam("hasRateContent", "1");
        pp.putParam("page", "1");
        pp.putParam("n", "1");
        pp.putParam("auctionNumId", dlitemid);
        pp.putParam("orderType", "feedbackdate");
        CommentConnectorHelper helper = new CommentConnectorHelper();
        helper.setParam(pp);

        business.detailcommentdo = (PageDataObject) ApiRequestMgr
                .getInstance().syncConnect(helper, null);

        Message msg = Message.obtain();
        // MainCommentBusiness.ITEM_COMMENTDO_GET
        msg.what = 1;
        msg.obj = business.detailcommentdo;
        business.handler.sendMessage(msg);
    }

}
