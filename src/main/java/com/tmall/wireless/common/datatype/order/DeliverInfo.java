package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * Where an order goes: the receiver, the address and the buyer's memo to the seller. A null json
 * leaves every field null; absent keys read as empty strings.
 */
public class DeliverInfo extends BaseDataObject {
    private String receiverName;
    private String phone;
    private String address;
    private String postCode;
    private String memo;

    public DeliverInfo(JSONObject json) {
        if (json != null) {
            receiverName = json.optString("receiverName");
            phone = json.optString("phone");
            address = json.optString("address");
            postCode = json.optString("postCode");
            memo = json.optString("memo");
        }
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getMemo() {
        return memo;
    }
}
