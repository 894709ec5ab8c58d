/*
 * Builds the address-list URL and turns a successful reply into a list of DeliveryInfo objects.
 * getApiUrl always sends sid, sends sellerId only when it is non-null, and sends ecode only when
 * it is non-empty. syncPaser walks the addressList array and copies each entry's fields into
 * setters whose names do not match the JSON keys. DeliveryManager.saveDefaultDelivery reads two of
 * these fields later.
 */
package com.tmall.wireless.hd.module.delivery.request;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResultParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>查询配送地址列表接口</b> <br>
 * getApiUrl()用于生成请求链接 <br>
 * syncPaser()解析返回的结果
 */
public class GetAddressListRequest implements ConnectorHelper {

    private String sid;
    private String sellerId;
    private String ecode;

    public static String SID_KEY = "sid";
    public static String SELLER_ID_KEY = "sellerId";

    public GetAddressListRequest(String aSid, String aSellerId, String aEcode) {
        sid = aSid;
        sellerId = aSellerId;
        ecode = aEcode;
    }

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
        request.addParams("api", "com.taobao.mtop.deliver.getAddressList");
        if (!isEmpty(ecode)) {
            request.addParams("ecode", ecode);
        }
        request.addDataParam(SID_KEY, sid);
        // Unlike ecode, only null is filtered here, so an empty sellerId is still sent as a data
        // param.
        if (sellerId != null) {
            request.addDataParam(SELLER_ID_KEY, sellerId);
        }
        return request.generalRequestUrl(EnvironmentHolder.get().getEnvironment().getApiBaseUrl());
    }

    @Override
    public Object syncPaser(byte[] aBuffer) {
        DeliveryResult result = DeliveryResultParser.parse(aBuffer);
        // Error results keep the parser's data untouched, so only successful replies are converted
        // to a list.
        if (result.getErrCode() == null) {
            try {
                JSONObject jobj = (JSONObject) result.getData();
                JSONArray jArray = jobj.getJSONArray("addressList");
                int length = jArray.length();
                // The list is built in reply order, and that order is what saveDefaultDelivery
                // scans when it falls back to the first entry.
                ArrayList infoList = new ArrayList();

                for (int i = 0; i < length; i++) {
                    JSONObject addressJObj = jArray.getJSONObject(i);
                    DeliveryInfo addressInfo = new DeliveryInfo();
                    // addressDetail is required. getString throws if the key is missing, and the
                    // catch below then marks the whole response as a DATA_ERROR, dropping entries
                    // that were already parsed.
                    addressInfo.setCity(addressJObj.getString("addressDetail"));
                    // The remaining keys are optional; a missing key leaves that DeliveryInfo
                    // field unset.
                    if (addressJObj.has("area")) {
                        addressInfo.setDetailAddress(addressJObj.getString("area"));
                    }
                    if (addressJObj.has("city")) {
                        addressInfo.setStreet(addressJObj.getString("city"));
                    }
                    if (addressJObj.has("deliverId")) {
                        addressInfo.setId(addressJObj.getString("deliverId"));
                    }
                    if (addressJObj.has("divisionCode")) {
                        // divisionCode is stored as the province and city as the street.
                        // saveDefaultDelivery saves these two values as default_delivery_code and
                        // default_delivery_name.
                        addressInfo.setProvince(addressJObj.getString("divisionCode"));
                    }
                    if (addressJObj.has("fullName")) {
                        addressInfo.setName(addressJObj.getString("fullName"));
                    }
                    if (addressJObj.has("mobile")) {
                        addressInfo.setPhone(addressJObj.getString("mobile"));
                    }
                    if (addressJObj.has("post")) {
                        addressInfo.setPostcode(addressJObj.getString("post"));
                    }
                    if (addressJObj.has("province")) {
                        addressInfo.setDistrict(addressJObj.getString("province"));
                    }
                    if (addressJObj.has("status")) {
                        // The status string is stored as the default flag without any format check
                        // at this point.
                        addressInfo.setDefaultFlag(addressJObj.getString("status"));
                    }
                    infoList.add(addressInfo);
                }
                // On success the JSON data is replaced by this list, and DeliveryManager casts it
                // to ArrayList.
                result.setData(infoList);
            } catch (Exception e) {
                result.setErrCode("DATA_ERROR");
                result.setErrInfo("数据解析出错");
                e.printStackTrace();
            }
        }

        return result;
    }
}
