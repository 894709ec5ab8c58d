/*
 * Lists one item's rated comments page by page through a list data logic built on the comment
 * connector. The constructor hands the logic one Parameter. start clears the loaded list, refills
 * that Parameter with the item id and a rating filter, then requests the next page.
 */
package com.taobao.business.detail;

import android.app.Application;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.ListDataSource;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.Parameter;

import com.taobao.business.detail.protocol.CommentConnectorHelper;

public class CommentBusiness {
	private ListDataLogic datalogic;
	private Parameter param;
	private String item;
	public CommentBusiness(Application app, String item){
		this.item = item;
		ListDataSource datasource = new ListDataSource(new CommentConnectorHelper(), app);
		datalogic = new ListDataLogic(null, datasource, 2
				, new ImagePoolBinder("detail_comment", app, 1, 1));
		param = new Parameter();
		datalogic.setParam(param);
	}
	public void destroy(){
		datalogic.destroy();
	}
	public ListDataLogic getDataLogic(){
		return datalogic;
	}
	public ItemDataObject getItem(int index){
		return datalogic.getItem(index);
	}
	/**
	 * Takes effect only on the next call to start.
	 */
	public void setItemId(String item){
		this.item = item;
	}
	public void start(int type){
		datalogic.clear();
		//设置评论参数
		param.clearParam();
		param.putParam("hasRateContent", "1");
		if(type == 0){//好评
			param.putParam("rateType", "1");
		}else if(type == 1){//中评
			param.putParam("rateType", "0");
		}else{//差评
			// Any type other than 0 or 1, negatives included, selects rateType -1.
			param.putParam("rateType", "-1");
		}
		param.putParam("auctionNumId", item);
		param.putParam("orderType", "feedbackdate");
		datalogic.nextPage();
    }
}
