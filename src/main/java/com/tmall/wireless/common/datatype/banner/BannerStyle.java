package com.tmall.wireless.common.datatype.banner;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * The look of a banner's detail page (banner.getBannerItem), kept as the JSON the page applies.
 */
public class BannerStyle extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private final String json;

    public BannerStyle(JSONObject json) {
        this.json = String.valueOf(json);
    }
}
