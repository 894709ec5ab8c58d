/*
 * Holds a group's title, id, type and promotion text, read from a groupInfo JSON object or filled
 * with placeholder values for groups built locally.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品群信息
 * 
 */
public class GroupInfo extends BaseDataObject {

    private String title;
    private String description;// 商品群描述
    private String groupId;
    private String groupType;// 商品群类型
    private String promotionInfo;// 促销信息

    public GroupInfo(JSONObject json) {
        super();
        if (json != null) {
            // Missing keys fall back to an empty title, group id "0" and empty promotion text.
            // groupType has no explicit default, so optString gives an empty string.
            this.title = json.optString("groupTitle", "");
            this.description = parseDescription(json.optJSONArray("groupDesc"));
            this.groupId = json.optString("groupId", "0");
            this.groupType = json.optString("groupType");
            this.promotionInfo = json.optString("groupPromotionInfo", "");
        }
    }

    public GroupInfo() {
        super();

        // Placeholder values. CartGroupList replaces only the title, so locally built groups keep
        // group id "-1".
        title = "local_bag";
        description = "local_bag";
        groupId = "-1";
        groupType = "10000";
        promotionInfo = "";
    }

    // 描述暂不解析，始终返回 null
    private String parseDescription(JSONArray optJSONArray) {
        return null;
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
}
