/*
 * Builds the request URL for creating a delivery address and parses the reply. getApiUrl sets the
 * API name and an optional ecode as top-level params and adds the address fields as data params.
 * It then resolves the URL against the current environment's API base URL. On success, syncPaser
 * replaces the result's JSON data with the new address id.
 */
package com.tmall.wireless.hd.module.delivery.request;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResultParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>创建配送地址接口</b> <br>
 * getApiUrl()用于生成请求链接 <br>
 * syncPaser()解析返回的结果
 */
public class CreateAddressRequest implements ConnectorHelper {

    private String sid;
    private String fullName;
    private String mobile;
    private String post;
    private String divisionCode;
    private String addressDetail;
    private String ecode;

    public CreateAddressRequest(String aSid, String aFullName, String aMobile, String aPostcode, String aDivisionCode,
            String aAddressDetail, String aEcode) {
        sid = aSid;
        fullName = aFullName;
        mobile = aMobile;
        post = aPostcode;
        divisionCode = aDivisionCode;
        addressDetail = aAddressDetail;
        ecode = aEcode;
    }

    /**
     * Null and "" count as empty. A blank string such as " " is not empty, and neither is any
     * non-String object.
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
        request.addParams("api", "com.taobao.mtop.deliver.createAddress");

        // ecode is added only when non-empty. The six data params below are added without this
        // check, whatever their values.
        if (!isEmpty(ecode)) {
            request.addParams("ecode", ecode);
        }

        request.addDataParam("sid", sid);
        request.addDataParam("fullName", fullName);
        request.addDataParam("mobile", mobile);
        request.addDataParam("post", post);
        request.addDataParam("divisionCode", divisionCode);
        request.addDataParam("addressDetail", addressDetail);

        return request.generalRequestUrl(EnvironmentHolder.get().getEnvironment().getApiBaseUrl());
    }

    @Override
    public Object syncPaser(byte[] aBuffer) {
        DeliveryResult result = DeliveryResultParser.parse(aBuffer);
        // Results that carry an error code are returned unchanged. On success the data object
        // becomes just its addressId string, so {"addressId":"123"} becomes "123".
        if (result.getErrCode() == null) {
            try {
                JSONObject jobj = (JSONObject) result.getData();
                result.setData(jobj.getString("addressId"));
            } catch (JSONException e) {
                // A reply without addressId becomes a DATA_ERROR result. Callers that check
                // getErrCode() therefore see a parsing failure the same way as a server error.
                result.setErrCode("DATA_ERROR");
                result.setErrInfo("数据解析出错");
                e.printStackTrace();
            }
        }

        return result;
    }
}
