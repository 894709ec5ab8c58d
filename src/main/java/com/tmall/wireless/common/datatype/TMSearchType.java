package com.tmall.wireless.common.datatype;

/**
 * The three kinds of product search: items by keyword or category (1), shops (2), the items of one
 * shop (3). The label travels in intents.
 */
public enum TMSearchType {
    itemSearch(1, "item"), shopSearch(2, "shop"), shopItemSearch(3, "shop_item");

    private final int code;
    private final String label;

    TMSearchType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** An unknown code gives the item search. */
    public static TMSearchType fromCode(int code) {
        for (TMSearchType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return itemSearch;
    }

    public static TMSearchType fromValue(int code) {
        return fromCode(code);
    }

    /** An unknown or null label gives the item search. */
    public static TMSearchType fromLabel(String label) {
        for (TMSearchType type : values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return itemSearch;
    }
}
