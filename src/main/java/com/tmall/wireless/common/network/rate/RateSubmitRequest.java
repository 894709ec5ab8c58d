/*
 * Submits a rating for an order to rate.submit as a login request. Setters store the rated user
 * id, main order id, anony flag, per-item feedback and a dsr list. send converts both lists to
 * JSON arrays, adds all five as business params and then calls YaRequest.send. The reply becomes a
 * RateSubmitResponse.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.datatype.rate.AttrValue;
import com.tmall.wireless.common.datatype.rate.RateFeedback;
import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateSubmitRequest extends YaRequest {

    private long ratedUid;
    private long mainOrderId;
    private int anony;
    private ArrayList<RateFeedback> items;
    private ArrayList<AttrValue> dsrList;

    public RateSubmitRequest() {
        super("rate.submit", true);
    }

    /**
     * Converts each AttrValue with toJson and skips null results. A null or empty list yields an
     * empty array, so "dsr" is always sent. The return type is Object, but the value is a
     * JSONArray.
     */
    private Object dsrToJson(ArrayList<AttrValue> dsrList) {
        JSONArray jsonArray = new JSONArray();

        if (dsrList != null && dsrList.size() > 0) {
            for (AttrValue item : dsrList) {
                JSONObject json = item.toJson();
                if (json != null) {
                    jsonArray.put(json);
                }
            }
        }

        Object dsrObject = jsonArray;
        return dsrObject;
    }

    /**
     * Works like dsrToJson for feedback items: null toJson results are skipped, and a null or
     * empty list gives an empty array.
     */
    private JSONArray itemsToJson(ArrayList<RateFeedback> items) {
        JSONArray jsonArray = new JSONArray();

        if (items != null && items.size() > 0) {

            for (RateFeedback item : items) {
                JSONObject itemJson = item.toJson();
                if (itemJson != null) {
                    jsonArray.put(itemJson);
                }
            }

        }

        return jsonArray;
    }

    @Override
    public YaResponse send() {
        // All five params are added on every send, so unset numbers go out as 0 and unset lists as
        // empty arrays.
        addBusinessParam("ratedUid", ratedUid);
        addBusinessParam("mainOrderId", mainOrderId);
        addBusinessParam("anony", anony);
        addBusinessParam("list", itemsToJson(items));
        addBusinessParam("dsr", dsrToJson(dsrList));

        return super.send();
    }

    @Override
    protected YaResponse parseResponse(byte[] responseData) {
        return new RateSubmitResponse(responseData);
    }

    public void setAnony(int anony) {
        this.anony = anony;
    }

    public void setRatedUid(long ratedUid) {
        this.ratedUid = ratedUid;
    }

    public void setDsrList(ArrayList<AttrValue> dsrList) {
        this.dsrList = dsrList;
    }

    public void setMainOrderId(long mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public void setItems(ArrayList<RateFeedback> items) {
        this.items = items;
    }
}
