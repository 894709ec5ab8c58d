/*
 * Reads the "can" flag from the reply data. canRate stays false when data is null, the flag is
 * missing or parsing failed.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class RateEnableResponse extends YaResponse {
    private boolean canRate;

    public RateEnableResponse(byte[] responseData) {
        super(responseData);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            canRate = data.optBoolean("can", false);
        }
    }

    public boolean getCanRate() {
        return canRate;
    }
}
