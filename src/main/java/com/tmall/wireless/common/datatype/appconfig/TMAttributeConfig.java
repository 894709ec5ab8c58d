/*
 * Describes how one query value of a page URI maps to an intent extra, read from JSON once in the
 * constructor.
 */
package com.tmall.wireless.common.datatype.appconfig;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * How a page takes one value of its URI's query: {"queryKey", "intentKey", "type" (an AttrType
 * name, StringType when absent), "required", "default"}.
 */
public class TMAttributeConfig extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    public enum AttrType {
        StringType, IntType, LongType, FloatType, DoubleType, BooleanType, JSONObjectType, JSONArrayType
    }

    private String queryKey, intentKey, defaultValue;
    private AttrType attrType;
    private boolean required;

    public TMAttributeConfig(JSONObject json) {
        queryKey = json.optString("queryKey");
        intentKey = json.optString("intentKey");
        // An absent "queryKey", "intentKey" or "default" reads as "", so an empty default cannot
        // be told apart from none.
        defaultValue = json.optString("default");
        // valueOf needs the exact constant name, case included; a type such as "int" throws
        // IllegalArgumentException and the entry fails to build. An absent "required" reads as
        // false.
        attrType = AttrType.valueOf(json.optString("type", "StringType"));
        required = json.optBoolean("required");
    }

    public String getQueryKey() {
        return queryKey;
    }

    public String getIntentKey() {
        return intentKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public AttrType getAttrType() {
        return attrType;
    }

    public boolean isRequired() {
        return required;
    }
}
