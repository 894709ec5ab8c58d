/*
 * Copies a ChildInfo_ItemInfo into plain strings and derives a promotion price with an extra fee
 * taken off.
 */
package com.tmall.wireless.hd.datatype;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ItemInfo;
import com.tmall.wireless.common.datatype.BaseDataObject;

public class ChildItem extends BaseDataObject {
    String title, skuDesc, quantity, picUrl, price, promPrice;

    public ChildItem(ChildInfo_ItemInfo item, String extraFee) {
        title = item.getTitle();
        skuDesc = item.getSkuDesc();
        quantity = item.getQuantity();
        picUrl = item.getPicUrl();
        price = item.getPrice();

        // When there is a promotion price, the extra fee is subtracted and the result is formatted
        // to two decimals, so "20" minus "5" gives "15.00". If either string fails to parse, a
        // null fee included, the raw promotion price is kept. Without a promotion price, the
        // ordinary price is used.
        if (item.getPromPrice() != null) {
            try {
                promPrice = String.format("%.2f",
                        Float.parseFloat(item.getPromPrice()) - Float.parseFloat(extraFee));
            } catch (Exception e) {
                promPrice = item.getPromPrice();
            }
        } else {
            promPrice = item.getPrice();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSkuDesc() {
        return skuDesc != null ? skuDesc : "";
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPromPrice() {
        return promPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }
}
