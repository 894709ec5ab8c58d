/*
 * Holds five order counters read once from a JSON object, one int per order state, and lets
 * callers read or overwrite each one afterwards. The constructor is the only place JSON is read;
 * the setters change only the in-memory copy.
 */
package com.tmall.wireless.common.datatype;

import org.json.JSONObject;

/**
 * The user's order counters by state, as the user-info call's "trade" object gives them (keys as
 * the columns of tmhd_user_info). A null object leaves every count 0.
 */
public class OrderStatistics extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private int toPayCount;
    private int paidCount;
    private int toConfirmCount;
    private int successCount;
    private int refundCount;

    /**
     * optInt gives 0 for a key that is absent or not a number, so a partial object still gives a
     * full set of counts, e.g. {"toPayBiz": 2} gives toPayCount 2 and the other four 0.
     */
    public OrderStatistics(JSONObject trade) {
        if (trade != null) {
            toPayCount = trade.optInt("toPayBiz");
            paidCount = trade.optInt("hasPaid");
            toConfirmCount = trade.optInt("toConfirmBiz");
            successCount = trade.optInt("successBiz");
            refundCount = trade.optInt("refuandBiz");
        }
    }

    public int getToPayCount() {
        return toPayCount;
    }

    /**
     * Nothing checks the value here or in the other setters, so a negative count is stored as
     * given.
     */
    public void setToPayCount(int toPayCount) {
        this.toPayCount = toPayCount;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    public int getToConfirmCount() {
        return toConfirmCount;
    }

    public void setToConfirmCount(int toConfirmCount) {
        this.toConfirmCount = toConfirmCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }
}
