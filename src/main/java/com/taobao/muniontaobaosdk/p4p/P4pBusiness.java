/*
 * Sends a CPC click request through P4pCpcBusiness and reports it to user tracking. Event 9001 is
 * logged before the request; on success with a non-empty result, event 9002 is logged carrying the
 * encoded redirect url. The constructor calls MunionManager.setAccept so the accept value read at
 * send time is already set. The stored context must be an Application, because click casts it.
 */
package com.taobao.muniontaobaosdk.p4p;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.util.TaoLog;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.business.p4p.P4pCpcBusiness;
import com.taobao.business.p4p.responsse.P4pCpcInfoResponse;
import com.taobao.muniontaobaosdk.MunionManager;
import com.taobao.muniontaobaosdk.log.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.MunionDeviceUtil;
import com.taobao.muniontaobaosdk.util.SdkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object provides means for accessing all of the client
 * request API.<br>
 *
 * <p>P4pBusiness         <br>
 *
 * */
public class P4pBusiness {

    private Context appContext;

    /**
     * P4pBusiness construct
     *
     * @param context
     */
    public P4pBusiness(Context context) {
        appContext = context;
        //设置接受信息
        MunionManager.setAccept();
    }

    /**
     * Sends the cpc click request for the given url
     *
     * @param clickUrl
     *
     * @return
     * the click id
     */
    public String click(String clickUrl) {
        
       
        
        TaoLog.Logd("Munion", "Munion P4P clickurl is " + clickUrl);
        UserTrackLogs.trackLog(9001,"");
        P4pCpcBusiness business = new P4pCpcBusiness((Application)appContext);
        business.setRemoteBusinessRequestListener( new IRemoteBusinessRequestListener(){
            @Override
            public void onError(BaseRemoteBusiness baseRemoteBusiness, Object o, int i, ApiID apiID, ApiResult apiResult) {
                // Errors are only logged here, so a failed request produces no 9002 event.
                TaoLog.Logd("Munion", "Cpc 请求失败：" + apiResult.getDescription());
                if (apiResult.isSuccess()) {
                }
            }

            @Override
            public void onSuccess(BaseRemoteBusiness baseRemoteBusiness, Object o, int i, Object info) {
                P4pCpcInfoResponse response = (P4pCpcInfoResponse)info;
                Object result = response.getData();
                TaoLog.Logd("Munion", "Cpc 请求成功！ result is :"+result.toString());
                
                
               
                String result_str = result.toString();
                String redirect_url = "";
                try {
                    JSONObject value = new JSONObject(result_str);
                    // A missing "result" key makes get throw; the catch then leaves redirect_url
                    // empty, which skips the 9002 event below.
                    if (value != null && value.get("result")!=null) {
                        redirect_url = value.get("result").toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(SdkUtil.isNotEmpty(redirect_url)){
                    try{
                        // The url is percent-encoded so its own ? and = stay inside the value: a
                        // result of "a?b=1" gives "redirecturl=a%3Fb%3D1".
                        String args = "redirecturl="+ URLEncoder.encode(redirect_url, "UTF-8");
                        UserTrackLogs.trackLog(9002, args);
                        TaoLog.Logd("Munion", "usertrack update is [args="+args+"]");
                    }catch(UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
            }
        });

        
        // Cna, referer and accept come from MunionManager's shared state, and the utdid comes from
        // the device.
        business.sendCpcInfoR(appContext,MunionManager.getCna(), MunionDeviceUtil.getUtdid(),
        						clickUrl, "", MunionManager.getReferer(), MunionManager.getAccept(),
        						"", "", "");
        
        // The returned id is not taken from the response, so it is the same whether or not the
        // request succeeds.
        return SdkUtil.getClickId();
    }
}
