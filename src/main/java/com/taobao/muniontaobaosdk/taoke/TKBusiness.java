/*
 * Sends CPS tracking and login-update calls through the P4P business classes. sendTkTrackLog
 * collects identifiers and header values from MunionManager and MunionDeviceUtil and turns its
 * numeric arguments into decimal strings. It then registers a listener that only logs the outcome
 * and hands everything to P4pCpsBusiness. updateLogin sends just the device utdid and args through
 * P4pCpsUpdateInfoBusiness. Both methods build a fresh business object on each call from the
 * stored context.
 */
package com.taobao.muniontaobaosdk.taoke;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.util.TaoLog;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.business.p4p.P4pCpsBusiness;
import com.taobao.business.p4p.P4pCpsUpdateInfoBusiness;
import com.taobao.business.p4p.responsse.P4pCpsInfoResponse;
import com.taobao.muniontaobaosdk.MunionManager;
import com.taobao.muniontaobaosdk.util.Constants;
import com.taobao.muniontaobaosdk.util.MunionDeviceUtil;

/**
 * CPS的业务逻辑
 *
 */
public class TKBusiness {
    /**
     * Must be an Application instance: both methods cast it to Application when building the
     * business objects, so any other Context fails with a ClassCastException.
     */
    private Context appContext;

    public TKBusiness(Context context) {
        this.appContext = context;

    }

    /**
     * CPS 的入口——track埋点
     * @param OpenIId
     * @param tracelog_tk
     * @param pageId
     * @param ts
     * @param args
     */
    public void sendTkTrackLog(String OpenIId, long tracelog_tk, long pageId, long ts, String args) {
        P4pCpsBusiness p4pCpsBusiness = new P4pCpsBusiness((Application) this.appContext);
        String cna = MunionManager.getCna();
        String mutdid = MunionDeviceUtil.getUtdid();
        // Each long becomes its decimal text; for example, pageId 42 gives "42", and a negative
        // value keeps its minus sign.
        String tracelogTk = Long.toString(tracelog_tk);
        String pageIDString = Long.toString(pageId);
        String tsString = Long.toString(ts);
        String extString = MunionManager.getExt();
        String referer = MunionManager.getReferer();
        String accect = MunionManager.getAccept();
        String unid = MunionManager.getUnid();
        // Registered before sendCpsInfoR is called; success and failure are only logged.
        p4pCpsBusiness.setRemoteBusinessRequestListener( new IRemoteBusinessRequestListener(){

            @Override
            public void onSuccess(BaseRemoteBusiness business,
                                  Object requestData, int caseId, Object responseData) {
                // Assumes the response object is a P4pCpsInfoResponse; any other type throws a
                // ClassCastException inside this callback.
                TaoLog.Logd(Constants.LOG_TAG,"Cps 请求成功！"+" result is :"+((P4pCpsInfoResponse)responseData).getData());
            }

            @Override
            public void onError(BaseRemoteBusiness business,
                                Object requestData, int errorCode, ApiID apiID, ApiResult result) {
                TaoLog.Logd(Constants.LOG_TAG, "Cps 请求失败：" + result.getDescription());
                result.isSuccess();
            }

        });

        TaoLog.Logd(Constants.LOG_TAG,"CPS request MTOP Cps track log");
        p4pCpsBusiness.sendCpsInfoR(this.appContext, cna, mutdid, OpenIId, tracelogTk, pageIDString, tsString, extString, referer, accect, unid, args);
    }

    /**
     * update 接口埋点
     * @param args
     */
    public void updateLogin(String args) {
        String mutdid = MunionDeviceUtil.getUtdid();
        P4pCpsUpdateInfoBusiness p4pCpsUpdateInfoBusiness = new P4pCpsUpdateInfoBusiness((Application) this.appContext);
        TaoLog.Logd(Constants.LOG_TAG,"Cps request MTOP Login!");
        // No listener is registered here, so this class never observes the result of the update
        // call.
        p4pCpsUpdateInfoBusiness.sendCpsUpdateInfoR(this.appContext, mutdid, args);

    }


}
