package com.tmall.wireless.hd.datatype;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_DeliverList;
import com.tmall.wireless.common.datatype.BaseDataObject;

/**
 * One delivery choice of a single-item order: its code (sent as shipping), name and fee in yuan.
 */
public class DeliveryPostage extends BaseDataObject {
    private String code;
    private String name;
    private String price;

    public DeliveryPostage(ChildInfo_DeliverList.Postage postage) {
        code = postage.getShipping();
        name = postage.getDesc();
        price = postage.getPrice();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
