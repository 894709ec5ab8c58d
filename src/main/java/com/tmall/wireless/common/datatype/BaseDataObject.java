package com.tmall.wireless.common.datatype;

import java.io.Serializable;

/**
 * Base of the data objects: serializable, so that they travel in intents, and selectable, for
 * the lists that let the user pick them.
 */
public class BaseDataObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean selected;

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
