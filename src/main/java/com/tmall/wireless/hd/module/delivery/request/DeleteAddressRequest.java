/*
 * Builds the delete-address URL from sid and deliverId, adding ecode only when it is non-empty. It
 * returns the parser's DeliveryResult unchanged, and RequestTask posts it as what=2.
 */
package com.tmall.wireless.hd.module.delivery.request;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResultParser;

/**
 * <b>删除配送地址接口</b> <br>
 * getApiUrl()用于生成请求链接 <br>
 * syncPaser()解析返回的结果
 */
public class DeleteAddressRequest implements ConnectorHelper {

    private String sid;
    private String deliverId;
    private String ecode;

    public DeleteAddressRequest(String aSid, String aDeliverId, String aEcode) {
        sid = aSid;
        deliverId = aDeliverId;
        ecode = aEcode;
    }

    /**
     * Null and "" are empty; a blank string or any non-String object is not.
     */
    public static Boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String && ((String) obj).equals("")) {
            return true;
        } else
            return false;
    }

    @Override
    public String getApiUrl() {
        TaoApiRequest request = new TaoApiRequest();
        request.addParams("v", null);
        request.addParams("api", "com.taobao.mtop.deliver.deleteAddress");
        String tempEcode = ecode;
        if (!isEmpty(tempEcode)) {
            request.addParams("ecode", tempEcode);
        }

        request.addDataParam("sid", sid);
        request.addDataParam("deliverId", deliverId);
        return request.generalRequestUrl(EnvironmentHolder.get().getEnvironment().getApiBaseUrl());
    }

    @Override
    public Object syncPaser(byte[] aBuffer) {
        // No post-processing is done: the data field keeps whatever DeliveryResultParser produced.
        return DeliveryResultParser.parse(aBuffer);
    }
}
