package com.tmall.wireless.common.datatype.item;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * Sale status of an item (item.info): 0 or more means it can be ordered the usual way, a negative
 * status that it can not (-2: not at all).
 */
public class ItemStatus extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private int status;

    /**
     * A null json leaves the status at 0.
     */
    public ItemStatus(JSONObject json) {
        if (json != null) {
            status = json.optInt("status");
        }
    }

    public int getStatus() {
        return status;
    }
}
