/*
 * Wraps the list data source so each page fetched from the server is filtered before it is
 * returned. Every item's JSON is parsed into an OrderItemData, and its operation names are checked
 * against the keys set with setFilterKey. Dropped items are removed from the page's data array,
 * and the page's totalnum goes down by one for each, so the count matches what remains.
 */
package com.taobao.business.orderManage;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.datalogic.MtopDataSourceImpl;
import android.taobao.util.Parameter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import cyvolor.com.tao.mtop.order.queryOrderList.OrderItemData;
import cyvolor.com.tao.mtop.order.sharedObject.OrderOperateObject;

public class OrderDataSource extends MtopDataSourceImpl
{
	/**
	 * Operation names that keep an item; when null, any operation counts as a match.
	 */
	private String[] mFilterKey;
	public OrderDataSource(MTOPListConnectorHelper parser, Application context, ApiCacheGroup apiCacheGroup, ApiProperty apiProperty) {
		super(parser, context, apiCacheGroup, apiProperty);
	}
	
	// drops the items whose operations are all filtered out
	private Object filterDataWithoutLogistic(Object srcData)
	{
		// The page object is changed in place and returned. An item is kept when parsing yields
		// null, when it has no operation list, or when at least one operation name makes
		// shouldFilter true. It is dropped when it has an operation list and no name matches,
		// which includes an empty list.
		PageDataObject pageData = (PageDataObject)srcData;
		PageDataObject filteredPageData = null;
		if(pageData != null)
		{
			filteredPageData = pageData;
			
			if (filteredPageData.data != null) {
				ArrayList<ItemDataObject> itemRetList = new ArrayList<ItemDataObject>(filteredPageData.data.length);
				for (int i = 0; i < filteredPageData.data.length; i++) {
					OrderItemData itemData = JSON.parseObject(String.valueOf(filteredPageData.data[i].getData()), OrderItemData.class);
					boolean isNotDisplayable = false;
					if(itemData != null)
					{
						ArrayList<OrderOperateObject> operates = itemData.getOperates();
						if(operates != null)
						{
							int j = 0;
							for(j = 0; j < operates.size(); j++)
							{
								if(shouldFilter(operates.get(j).getName()))
								{
									break;
								}
							}
							// j reaches operates.size() only when no match broke the loop; with
							// keys {"pay"} and operations ["view","rate"], j ends at 2 and the
							// item is dropped.
							isNotDisplayable = j == operates.size();
						}
					}
					if(!isNotDisplayable)
					{
						itemRetList.add(filteredPageData.data[i]);
					}
					else
					{
						((PageDataObject) filteredPageData).totalnum--;
					}
				}
				// Replaces the array with the kept items in their original order.
				filteredPageData.data = itemRetList.toArray(new ItemDataObject[itemRetList.size()]);
			}
		}
		return filteredPageData;
	}
	
	/**
	 * True for a null name, for any name when no keys are set, and otherwise only for a name equal
	 * to one of the keys.
	 */
	private boolean shouldFilter(String key)
	{
		boolean ret = false;
		if(key == null)
		{
			ret = true;
		}						
		else if(mFilterKey != null)//need to filter
		{
			for(int k = 0; k < mFilterKey.length; k++)
				if(mFilterKey[k].equals(key))
				{
					ret = true;
					break;
				}
		}
		else//no filter keys: every operation counts as filtered
		{
			ret = true;
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object getRemoteData(Parameter param)
	{
		// Filtering runs on every remote fetch, after the parent has built the page; a null result
		// is passed through untouched.
		Object rtnData = super.getRemoteData(param);
 		if(rtnData != null)
		{
			rtnData = filterDataWithoutLogistic(rtnData);
		}
		return rtnData;
	}
	
	/**
	 * Keys apply only to fetches made after this call.
	 */
	public void setFilterKey(String[] filterKey)
	{
		mFilterKey = filterKey;
	}
}
