/*
 * Base for synchronous requests to the TMS service. A subclass passes a path and implements parse.
 * send hands this object to ApiRequestMgr, which calls back getApiUrl for the address and
 * syncPaser with the raw bytes, and the parsed result is returned as a TmsResponse. Only headers
 * are set on the request; no post data is attached.
 */
package com.tmall.wireless.common.network.tms;

import android.content.Context;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;

import java.util.HashMap;

public abstract class TmsRequest implements ConnectorHelper {
    private Context context;
    private ITMConfigurationManager config;
    private String path;

    public TmsRequest(String path) {
        init(path);
    }

    private void init(String path) {
        // Context and configuration are read from EnvironmentHolder at construction, so it must be
        // set up before any request is created.
        context = EnvironmentHolder.get().getContext();
        config = EnvironmentHolder.get().getConfigurationManager();
        this.path = path;
    }

    public TmsResponse send() {
        ApiProperty property = new ApiProperty();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        header.put("User-Agent", "adclient");
        property.setConnectionHeader(header);
        return (TmsResponse) ApiRequestMgr.getInstance().syncConnect(this, property);
    }

    protected abstract TmsResponse parse(byte[] data);

    @Override
    public String getApiUrl() {
        // The configured base URL and the path are concatenated, and whitespace around the result
        // is trimmed.
        return (config.getTmsBaseUrl() + path).trim();
    }

    @Override
    public Object syncPaser(byte[] data) {
        return parse(data);
    }

}
