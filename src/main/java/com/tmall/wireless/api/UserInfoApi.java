/*
 * Requests user info with no extra parameters, relying on the base class's execute, and parses the
 * reply as UserInfoResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class UserInfoApi extends MtopRequest2 {
    public UserInfoApi() {
        super("com.taobao.client.user.getUserInfo", true);
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new UserInfoResponse(data);
    }
}
