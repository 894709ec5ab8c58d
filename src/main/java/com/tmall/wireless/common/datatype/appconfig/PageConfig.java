/*
 * Turns one entry of the configuration's "pages" array into a page description that AppConfig
 * files in its map by getName and searches by getActivityClassName for a title. All values are
 * read once in the constructor.
 */
package com.tmall.wireless.common.datatype.appconfig;

import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One in-app page: {"name", "activity", "title", "flags": [...], "attributes": [...]}.
 */
public class PageConfig extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private String name, activityClassName, title;
    private ArrayList<String> flags;
    private final ArrayList<TMAttributeConfig> attributes = new ArrayList<TMAttributeConfig>();

    /**
     * optString gives "" for an absent key, so a page without "name" is filed under the empty
     * name, and a later page with the same name replaces it in AppConfig's map.
     */
    public PageConfig(JSONObject json) {
        name = json.optString("name");
        activityClassName = json.optString("activity");
        title = json.optString("title");
        flags = JsonUtil.parseStringList(json.optJSONArray("flags"));
        JSONArray attrs = json.optJSONArray("attributes");
        // Attributes keep the order of the JSON array; a missing "attributes" leaves the list
        // empty.
        for (int i = 0; attrs != null && i < attrs.length(); i++) {
            attributes.add(new TMAttributeConfig(attrs.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getFlags() {
        return flags;
    }

    public ArrayList<TMAttributeConfig> getAttributes() {
        return attributes;
    }
}
