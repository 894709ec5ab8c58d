/*
 * Holds one order line that is filled through setters: a child item, an array of DeliveryPostage,
 * properties, attributes, a count, a remark and an extra fee. currentIndex picks which
 * DeliveryPostage entry getTotalPrice adds to the extra fee.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

public class OrderItem extends BaseDataObject {
    private String name;
    private int currentIndex = 0;
    private ChildItem childInfo;
    private DeliveryPostage[] itemList;
    private ItemProperty[] propertyList;
    private int count = 0;
    
    private String remark;
    /**
     * Kept as a string and parsed again on each getTotalPrice call. The "0" default lets the sum
     * work before setExtraFee is called.
     */
    private String extraFee = "0";
    private ItemAttribute[] attributeList;
    
    public String getName() {
        return name;
    }

    public void setCurrentIndex(int index) {
        currentIndex  = index;
    }

    public void setChildInfo(ChildItem info) {
        childInfo = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropertyList(ItemProperty[] list) {
        propertyList = list;
    }

    public void setItemList(DeliveryPostage[] list) {
        itemList = list;
    }

    public void setAttributeList(ItemAttribute[] list) {
        attributeList = list;
    }

    /**
     * Adds the price of the selected DeliveryPostage to the extra fee and formats the sum to two
     * decimals, so price "12.5" with fee "3" gives "15.50". An index past the end of itemList
     * counts as 0 for the item price. A string that cannot be parsed makes Float.parseFloat throw
     * out of this method.
     */
    public String getTotalPrice() {
        float itemTotalPrice = 0;
        if (itemList != null && itemList.length > currentIndex)
            itemTotalPrice = Float.parseFloat(itemList[currentIndex].getPrice());

        float extraTotalFee = Float.parseFloat(extraFee);
        return String.format("%.2f", itemTotalPrice + extraTotalFee);
    }

    public void setCount(int parseInt) {
        count = parseInt;
    }

    public void setExtraFee(String extraFee2) {
        this.extraFee = extraFee2;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ChildItem getChildInfo() {
        return childInfo;
    }

    public DeliveryPostage[] getItemList() {
        return itemList;
    }

    public ItemProperty[] getPropertyList() {
        return propertyList;
    }

    public int getCount() {
        return count;
    }

    public ItemAttribute[] getAttributeList() {
        return attributeList;
    }

    public String getRemark() {
        return remark;
    }

}
