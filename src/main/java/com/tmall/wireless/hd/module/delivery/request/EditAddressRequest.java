/*
 * Builds the edit-address URL, which carries the address id plus every editable field, and returns
 * the parsed reply unchanged. In RequestTask, whether this reply has an error code decides if the
 * set-default call follows.
 */
package com.tmall.wireless.hd.module.delivery.request;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResultParser;

/**
 * <b>更新配送地址接口</b> <br>
 * getApiUrl()用于生成请求链接 <br>
 * syncPaser()解析返回的结果
 */
public class EditAddressRequest implements ConnectorHelper {

    private String sid;
    private String deliverId;
    private String fullName;
    private String mobile;
    private String post;
    private String divisionCode;
    private String addressDetail;
    private String ecode;

    public EditAddressRequest(String aSid, String aDeliverId, String aFullname, String aMobile, String aPost,
            String aDivisionCode, String aAddressDetail, String aEcode) {
        sid = aSid;
        deliverId = aDeliverId;
        fullName = aFullname;
        mobile = aMobile;
        post = aPost;
        divisionCode = aDivisionCode;
        addressDetail = aAddressDetail;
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
        request.addParams("api", "com.taobao.mtop.deliver.editAddress");
        String tempEcode = ecode;
        // ecode is optional. The seven data params below are added without any emptiness check.
        if (!isEmpty(tempEcode)) {
            request.addParams("ecode", tempEcode);
        }

        request.addDataParam("sid", sid);
        request.addDataParam("deliverId", deliverId);
        request.addDataParam("fullName", fullName);
        request.addDataParam("mobile", mobile);
        request.addDataParam("post", post);
        request.addDataParam("divisionCode", divisionCode);
        request.addDataParam("addressDetail", addressDetail);

        return request.generalRequestUrl(EnvironmentHolder.get().getEnvironment().getApiBaseUrl());
    }

    @Override
    public Object syncPaser(byte[] aBuffer) {
        // RequestTask tests this result's error code for null before it chains editAddressStatus.
        return DeliveryResultParser.parse(aBuffer);
    }
}
