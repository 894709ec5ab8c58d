/*
 * Holds a server update for one group: its group id, promotion text and per-item price updates.
 * CartGroupList.applyRelatedGroup applies these to the group with the same id.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class RelatedGroup extends BaseDataObject {
    /**
     * Never read from JSON and set only through setTitle. applyRelatedGroup treats it as the cart
     * id of the item to remove.
     */
    private String title;
    private String groupId;
    private String promotionInfo;  //促销信息
    private ArrayList<ItemUpdate> items;

    public RelatedGroup(JSONObject json) {
        if (json != null) {
            // Fields come from the nested relatedGroup object. If json or that object is absent,
            // every field stays null.
            JSONObject groupJsonObject = json.optJSONObject("relatedGroup");
            if (groupJsonObject != null) {
                this.groupId = groupJsonObject.optString("groupId");
                this.promotionInfo = groupJsonObject.optString("groupPromotionInfo");
                this.items = ItemUpdate.parseUpdates(groupJsonObject.optJSONArray("itemList"));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ArrayList<ItemUpdate> getItems() {
        return items;
    }
}
