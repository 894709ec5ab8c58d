package com.tmall.wireless.common.datatype.appconfig;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own configuration (asset appconfig.dat): the in-app pages that app URIs
 * ("/page/&lt;name&gt;") open, each with its activity, statistics title, intent flags and attributes.
 */
public class AppConfig extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, PageConfig> pages = new HashMap<String, PageConfig>();

    public AppConfig(JSONObject json) {
        JSONArray list = json.optJSONArray("pages");
        for (int i = 0; list != null && i < list.length(); i++) {
            PageConfig page = new PageConfig(list.optJSONObject(i));
            pages.put(page.getName(), page);
        }
    }

    /** Null for a page the configuration does not name. */
    public PageConfig getPageConfig(String pageName) {
        return pages.get(pageName);
    }

    /** The statistics title of the page whose activity is the given class name, or null. */
    public String lookupTitle(String activityClassName) {
        for (PageConfig page : pages.values()) {
            if (activityClassName.equals(page.getActivityClassName())) {
                return page.getTitle();
            }
        }
        return null;
    }
}
