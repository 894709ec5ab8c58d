/*
 * Asks rate.enable, as a login request, whether a target can be rated. The target id is sent as
 * business param "id", and RateEnableResponse reads the answer.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class RateEnableRequest extends YaRequest {
    private String targetId;

    public RateEnableRequest() {
        super("rate.enable", true);
    }

    @Override
    public YaResponse send() {
        // The Object cast fixes which addBusinessParam overload the compiler picks for the String
        // id.
        addBusinessParam("id", (Object) targetId);
        return super.send();
    }

    @Override
    protected YaResponse parseResponse(byte[] responseData) {
        return new RateEnableResponse(responseData);
    }

    public void setTargetId(String tid) {
        this.targetId = tid;
    }
}
