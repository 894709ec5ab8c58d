/*
 * Produces the request parameters for paging through history orders, where the next page is
 * located by a marker the server returns rather than by a page number. After each page arrives,
 * putLstPage advances a page counter and stores that page's marker (the meta title) under the
 * counter. The next or previous request then reads the marker for the current counter into the
 * lastStartRow key, along with a fixed offset-row value. clearState resets both the counter and
 * the marker map.
 */
package com.taobao.business.orderManage;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.datalogic.ParameterBuilder;
import android.taobao.util.Parameter;
import android.taobao.util.StringUtils;
import android.text.TextUtils;

import java.util.HashMap;

import cyvolor.com.tao.mtop.order.queryOrderList.OrderListMeta;
import cyvolor.com.tao.mtop.order.queryOrderList.OrderListResponse;

public class OrderHistoryListParamBuilder extends ParameterBuilder {
	public static final String LAST_INDEX_KEY = "lastStartRow";
	public static final String OFFSET_ROW_KEY = "offsetRow";
	private String mLastIndexKey;
	/**
	 * Sent as a string with every next, previous and origin request; it is 0 unless setOffsetRow
	 * is called.
	 */
	private int mOffsetRow;
	private String mOffsetRowKey;
	/**
	 * Count of pages received; map keys start at 1, so index 0 never has a marker.
	 */
	private int mCurrentPageIndex;
	/**
	 * Maps a page index to the marker title returned for that page.
	 */
	private HashMap<Integer, String> paramMap;
	
	public OrderHistoryListParamBuilder() {
		super();
		mLastIndexKey = LAST_INDEX_KEY;
		mCurrentPageIndex = 0;
		mOffsetRowKey = OFFSET_ROW_KEY;
		paramMap = new HashMap<Integer, String>();
	}
	
	@Override
	protected void clearState() { 
		paramMap.clear();
		mCurrentPageIndex = 0;
	}

	@Override
	protected Parameter getFstPageParam() {
		return null;
	}

	@Override
	protected Parameter getLstPageParam() {
		return null;
	}

	@Override
	public Parameter getNxtPageParam() {
		// Once isFinished is set, no further page is requested.
		if(isFinished)
			return null;
		if(param!=null){
			// After the first page the index is 1, so that page's title becomes lastStartRow, e.g.
			// a title "T1" gives lastStartRow=T1; an empty marker leaves the key as it was.
			String lastRecord = paramMap.get(mCurrentPageIndex);
			if(!StringUtils.isEmpty(lastRecord))
			{
				param.putParam(mLastIndexKey, lastRecord);
			}
			param.putParam(mOffsetRowKey, Integer.toString(mOffsetRow));
		}
		return param;
	}

	@Override
	protected Parameter getOriginPageParam() {
		param.putParam(mOffsetRowKey, Integer.toString(mOffsetRow));
		return param;
	}

	@Override
	protected Parameter getPrePageParam() {
		// Stepping back reads the marker stored for the previous index; going back to index 0
		// finds no marker, so lastStartRow is not written.
		if(mCurrentPageIndex <= 0)
			return null;
		else
		{
			mCurrentPageIndex --;
			String lastRecord = paramMap.get(mCurrentPageIndex);
			if(!StringUtils.isEmpty(lastRecord))
			{
				param.putParam(mLastIndexKey, lastRecord);
			}
			param.putParam(mOffsetRowKey, Integer.toString(mOffsetRow));
		}
		return param;
	}

	@Override
	protected boolean putFstPage(PageDataObject pageData) {
		// Only moves the page index back; the page data itself is not kept.
		if(mCurrentPageIndex <= 0)
			return false;
		else
		{
			mCurrentPageIndex -- ;
			return true;
		}
	}

	@Override
	public boolean putLstPage(PageDataObject pageData){
		// Only pages whose result holds an OrderListResponse with non-null meta advance the index;
		// anything else returns false and leaves the state unchanged.
		if(pageData != null && pageData.result != null)
		{
			OrderListResponse response = (OrderListResponse)pageData.result.data;
			if(response != null)
			{
				OrderListMeta meta = (OrderListMeta) response.getData();
				if(meta != null)
				{
					mCurrentPageIndex ++;
					paramMap.put(mCurrentPageIndex, meta.getTitle()); 
					this.totalNum = pageData.totalnum;
					// The finished flag is updated only when a marker came back: any status other
					// than "false" (case ignored) ends paging, so "true" stops and "FALSE"
					// continues.
					if(!TextUtils.isEmpty(meta.getTitle())){
						this.isFinished = !meta.getStatus().equalsIgnoreCase("false");
					}
					return true;
				}			
			}
		}
		return false;
	}

	/**
	 * Removing pages is not supported; both remove methods report failure.
	 */
	@Override
	protected boolean removeFstPage(PageDataObject pageData) {
		return false;
	}

	@Override
	protected boolean removeLstPage(PageDataObject pageData) {
		return false;
	}	
	
	public void setLastIndexKey(String lastIndexKey) {
		mLastIndexKey = lastIndexKey;
	}
	
	public void setOffsetRow(int offsetRow){
		mOffsetRow = offsetRow;
	}
	
	public void setOffsetRowKey(String offsetRowKey){
		mOffsetRowKey = offsetRowKey;
	}
}
