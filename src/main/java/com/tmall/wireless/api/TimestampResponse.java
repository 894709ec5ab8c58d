/*
 * Reads the time t from the reply and falls back to the local clock when t is absent. Null data
 * leaves time at 0.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class TimestampResponse extends MtopResponse {
    private long time;

    public TimestampResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        if (data != null) {
            time = data.optLong("t", System.currentTimeMillis());
        }
    }

    public long getTime() {
        return time;
    }
}
