/*
 * Requests the server time with no parameters. execute only delegates to the base class, and the
 * reply is parsed as TimestampResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class TimestampApi extends MtopRequest2 {
    public TimestampApi() {
        super("mtop.common.getTimestamp", false);
    }

    @Override
    public ApiResponse2 execute() {
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new TimestampResponse(data);
    }
}
