/*
 * Carries only the common YaResponse result: parseData ignores the data payload, so nothing beyond
 * the base response is kept.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class RateSubmitResponse extends YaResponse {

    public RateSubmitResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
