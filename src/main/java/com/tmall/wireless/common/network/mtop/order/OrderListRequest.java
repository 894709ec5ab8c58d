/*
 * Pages through the user's orders via mtop.order.queryOrderList as a login request. Setters hold
 * page, page size (default 40), status filter and lastStartRow, and execute copies them into data
 * fields just before sending. The reply becomes an OrderListResponse.
 */
package com.tmall.wireless.common.network.mtop.order;

import android.text.TextUtils;

import com.tmall.wireless.common.datatype.order.TMMtopTrade.TMMtopOrderStatus;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class OrderListRequest extends MtopRequest2 {


    private int page;
    private int pageSize = 40;
    private String lastStartRow;
    private TMMtopOrderStatus status;
    private boolean archive;
    private String query;
    private String increBizType;
    
    public OrderListRequest() {
        super("mtop.order.queryOrderList", true);
        // Set again in execute; both puts store the same value, so the result is unchanged.
        addSystemParam("v", "1.0");
    }

    @Override
    public ApiResponse2 execute() {
        addSystemParam("v", "1.0");
        addDataParam("page", String.valueOf(page));
        addDataParam("pageSize", String.valueOf(pageSize));
        // The status is sent as the enum's ordinal, so reordering TMMtopOrderStatus constants
        // changes the ids on the wire. A null status leaves the field out.
        if (status!=null) {
            addDataParam("statusId", String.valueOf(status.ordinal()));
         
        }
        addDataParam("archive", String.valueOf(archive));
        // A null or empty query, lastStartRow or increBizType is left out rather than sent empty.
        if(!TextUtils.isEmpty(query)){
        	addDataParam("q", query);
        }
        // dataJson persists on the object, so a lastStartRow added by an earlier execute stays in
        // the body if the field is later cleared.
        if(!TextUtils.isEmpty(lastStartRow)){
        	addDataParam("lastStartRow", lastStartRow);
        }
        if(!TextUtils.isEmpty(increBizType)){
        	addDataParam("increBizType", increBizType);
        }
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] response) {
        return new OrderListResponse(response);
    }
    
    public void setPage(int page) {
        this.page = page;
    }
    
    public void setStatus(TMMtopOrderStatus status) {
        this.status = status;
    }

	public void setLastStartRow(String lastStartRow) {
		this.lastStartRow = lastStartRow;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
