/*
 * Reads a logo, a nick and order statistics from the reply data.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.OrderStatistics;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class UserInfoResponse extends MtopResponse {
    private String logo;
    private String nick;

    private OrderStatistics trade;

    public UserInfoResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        // optString gives empty strings for missing fields. A missing trade object passes null to
        // OrderStatistics, so trade is never null after parsing.
        logo = data.optString("logo");
        nick = data.optString("nick");
        trade = new OrderStatistics(data.optJSONObject("trade"));
    }

    public String getLogo() {
        return logo;
    }

    public String getNick() {
        return nick;
    }

    public OrderStatistics getTrade() {
        return trade;
    }
}
