/*
 * Parses one page of an order list response: the total count, a last-page flag, a row marker and
 * the order summaries read from the "cell" array.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class TMMtopTrade extends BaseDataObject
{
    public enum TMMtopOrderStatus
    {
        NO_PAY,DELIVERED,SUCCESS,PAY_BACK,ALL,LOGICTISTIC,PAYED,WAIT_RATE,ARCHIVE,CLOSED,
    }
    
    private long total;
    private boolean lastPage;
    private String lastStartRow;
    private ArrayList<OrderSummary> cells;
    
    public TMMtopTrade(JSONObject json){
        if(json != null){
            // total and lastPage default to 0 and false when absent. cells is null when "cell" is
            // missing or empty, because OrderSummary.parseList returns null in that case.
            total = json.optLong("total",0l);
            lastPage = json.optBoolean("lastPage",false);
            lastStartRow = json.optString("lastStartRow");
            cells = OrderSummary.parseList(json.optJSONArray("cell"));
        }
    }

    public String getLastStartRow()
    {
        return lastStartRow;
    }

    public ArrayList<OrderSummary> getCells()
    {
        return cells;
    }
}
