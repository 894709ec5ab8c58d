package com.tmall.wireless.common.datatype;

import org.json.JSONObject;

/**
 * An item as taobao.item.get returns it; only its description is read.
 */
public class ItemInfo extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private String desc;

    /**
     * A null json leaves the description null.
     */
    public ItemInfo(JSONObject json) {
        if (json != null) {
            desc = json.optString("desc", null);
        }
    }

    public String getDesc() {
        return desc;
    }
}
