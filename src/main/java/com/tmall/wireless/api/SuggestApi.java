/*
 * Fetches search suggestions through ApiRequestMgr rather than the shared request base. The caller
 * sets the query and the search type, then sendRequest connects synchronously with fixed headers.
 * The connection calls back getApiUrl for the address and syncPaser for the body. Parameters live
 * in a map built in the constructor and changed by the setters, and they are encoded into the URL
 * only when getApiUrl runs.
 */
package com.tmall.wireless.api;

import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.common.network.ApiResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class SuggestApi implements ConnectorHelper {
    private HashMap<String, String> params;

    String query;

    long startTime;

    public SuggestApi() {
        // startTime is taken at construction, not at send time, and becomes the response
        // timestamp.
        startTime = System.currentTimeMillis();
        params = new HashMap<String, String>();
        params.put("area", "b2c");
        params.put("code", "UTF-8");
        // The empty callback still goes into the URL as callback=.
        params.put("callback", "");
    }

    public ApiResponse2 sendRequest() {
        ApiProperty prop = new ApiProperty();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        header.put("User-Agent", "adclient");
        prop.setConnectionHeader(header);
        return (ApiResponse2) ApiRequestMgr.getInstance().syncConnect(this, prop);
    }

    protected ApiResponse2 parseResponse(byte[] body) {
        SuggestResponse response = new SuggestResponse(body);
        response.setRequestId(BaseDataObject.nullToEmpty(query));
        response.setTimestamp(startTime);
        return response;
    }

    public void setSearchType(TMSearchType searchType) {
        // Any type other than shop search, including null, maps back to b2c.
        if (searchType == TMSearchType.shopSearch) {
            params.put("area", "shopsearch");
        } else {
            params.put("area", "b2c");
        }
    }

    public void setQuery(String query) {
        this.query = query;
        // The query is also kept in a field so that parseResponse can use it as the request id,
        // passed through nullToEmpty.
        params.put("q", query);
    }

    @Override
    public String getApiUrl() {
        StringBuilder result = new StringBuilder();

        result.append(EnvironmentHolder.get().getConfigManager().getSearchUrl()).append("?");
        // HashMap order is not defined, so the parameter order in the URL can vary. An & goes
        // between pairs but never after the last one.
        for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();

            String value = null;
            try {
                // setQuery(null) stores a null value, and encoding it throws NullPointerException.
                // Only the encoding exception is caught here, and in that case the value is sent
                // empty.
                value = URLEncoder.encode(params.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result.append(String.format("%s=%s", key, BaseDataObject.nullToEmpty(value)));
            if (iter.hasNext())
                result.append("&");
        }
        return result.toString().trim();
    }

    @Override
    public Object syncPaser(byte[] data) {
        return parseResponse(data);
    }
}
