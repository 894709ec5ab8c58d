package com.tmall.wireless.common.datatype;

import java.util.Locale;

/**
 * An action that banners, promotions and pages carry, written "type:value", e.g. "item:10013",
 * "search:keyword=tv&cat=100", "link:http://...". The type is a Trigger name in any case; the
 * value is everything after the first ':'. A string without a known type is STATIC.
 */
public class TMTrigger extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    public enum Trigger {
        STATIC, APP, INTERNAL, INTERNAL_URL, BANNERID, BANNERURL, ITEM, SEARCH, LINK, SECLINK, JUMP, SHOP
    }

    private Trigger type = Trigger.STATIC;
    private String value;

    public TMTrigger(String action) {
        if (action != null) {
            int cut = action.indexOf(':');
            if (cut > 0) {
                try {
                    type = Trigger.valueOf(action.substring(0, cut).trim().toUpperCase(Locale.US));
                    value = action.substring(cut + 1);
                } catch (IllegalArgumentException e) {
                    type = Trigger.STATIC;
                }
            }
        }
    }

    public Trigger getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
