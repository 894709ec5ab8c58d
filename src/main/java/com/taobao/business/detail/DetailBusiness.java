/*
 * Sends item detail requests through the inherited startRequest. Every startDataR overload ends in
 * the four-argument form, which stores the item id and sid before it builds the request. Because
 * of that, the one-argument startDataR and refreshDataR can repeat the last request without the
 * caller passing those values again.
 */
package com.taobao.business.detail;

import android.app.Application;
import android.taobao.apirequest.ApiID;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.detail.protocol.DetailRequest;
import com.taobao.business.detail.protocol.DetailResponse;

public class DetailBusiness extends RemoteBusinessExt {
    private String mItemId;
    private String mSid;
    
    // 详情
    public static final int REQ_TYPE_DETAIL = 0;
    public DetailBusiness(Application app) {
        super(app);
    }

    /**
     * Keeps the stored item id but swaps in a new sid, which then replaces the stored one; the
     * item id is null until setParameter or startDataR sets it.
     */
    public ApiID refreshDataR(String sid, Object key){
        return startDataR(mItemId, sid, RequestMode.SERIAL, key);
    }

    public void setParameter(String itemId, String sid){
        mItemId = itemId;
        mSid = sid;
    }

    public ApiID startDataR(Object key){
        return startDataR(mItemId, mSid, RequestMode.SERIAL, key);
    }

    public ApiID startDataR(String itemId, String sid,  Object key){
        return startDataR(itemId, sid, RequestMode.SERIAL, key);
    }

    /**
     * 发送商品详情请求
     */
    public ApiID startDataR(String itemId, String sid, RequestMode mode,
            Object key) {
        mItemId = itemId;
        mSid = sid;
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.setItemNumId(itemId);
        detailRequest.setSid(sid);
        // 调用
        return startRequest(null, key, REQ_TYPE_DETAIL, detailRequest,
                DetailResponse.class, mode);
    }

}
