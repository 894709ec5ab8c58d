/*
 * Stores five strings for one item attribute; OrderItem keeps an array of these through
 * setAttributeList.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

/**
 * A plain holder filled through setters; its title and value can be read back.
 */
public class ItemAttribute extends BaseDataObject {
    /**
     * All five start null, since no constructor sets them, and change only through the setters
     * below.
     */
    private String key, title, value, type, description;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
