/*
 * Assembles an order's detail view from one JSON object by passing each section to its own parser:
 * order info, the step list, the seller, delivery and the available operations. The sections are
 * read independently of one another.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.List;

import org.json.JSONObject;

public class OrderDetail extends BaseDataObject
{
    private OrderInfo2 orderInfo;
    private List<OrderStepInfo> stepInfo;
    private SellerInfo sellerInfo;
    private DeliverInfo deliverInfo;
    private List<OrderOperate> orderOperate;
    
    public OrderDetail(JSONObject json){
        if(json != null){
            // The OrderInfo2 and SellerInfo objects are created even when their key is missing,
            // which leaves their fields unset instead of the getters returning null. The step and
            // operation lists stay null when their arrays are absent or empty.
            orderInfo = new OrderInfo2(json.optJSONObject("orderInfo"));
            stepInfo = OrderStepInfo.parseList(json.optJSONArray("stepInfo"));
            sellerInfo = new SellerInfo(json.optJSONObject("sellerInfo"));
            deliverInfo = new DeliverInfo(json.optJSONObject("deliverInfo"));
            orderOperate = OrderOperate.parseList(json.optJSONArray("orderOperate"));
        }
    }

    public OrderInfo2 getOrderInfo()
    {
        return orderInfo;
    }

    public List<OrderStepInfo> getStepInfo()
    {
        return stepInfo;
    }

    public SellerInfo getSellerInfo()
    {
        return sellerInfo;
    }

    public DeliverInfo getDeliverInfo()
    {
        return deliverInfo;
    }

    public List<OrderOperate> getOrderOperate()
    {
        return orderOperate;
    }
}
