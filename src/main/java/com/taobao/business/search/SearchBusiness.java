/*
 * Runs paged goods or shop searches through a ListDataLogic chosen at construction. Callers set
 * the keyword and an optional filter map, and then doSearchR clears the list, passes both as
 * parameters and requests the next page.
 */
package com.taobao.business.search;

import android.app.Application;
import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.datalogic.ListBaseAdapter;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.ListDataSource;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.util.Parameter;

import com.taobao.business.search.protocol.GoodsSearchConnectorHelper;
import com.taobao.business.search.protocol.ShopSearchConnHelper;

import java.util.Map;

public class SearchBusiness {

	private ListDataLogic datalogic;
	private String keyword;
	private Map<String, String> regulation;
	
	public final static int SEARCH_GOOD = 1;
	public final static int SEARCH_SHOP = 2;

	/**
	 * searchType picks the connector helper; any value other than SEARCH_GOOD or SEARCH_SHOP
	 * leaves the data source null when the ListDataLogic is built.
	 */
	public SearchBusiness(Context context, ImageBinder imgBinder,
			ListBaseAdapter listadapter, int searchType) {
		ListDataSource ds = null;
		
		if(searchType == SEARCH_GOOD){
			ds = new ListDataSource(new GoodsSearchConnectorHelper(), (Application)(context.getApplicationContext()));
		}else if(searchType == SEARCH_SHOP){
			ds = new ListDataSource(new ShopSearchConnHelper(), (Application)(context.getApplicationContext()));
		}
		datalogic = new ListDataLogic(listadapter, ds, 2, imgBinder);
	}

	/**
	 * Does nothing until a keyword is set. The keyword goes under the goods helper's "kw" key for
	 * both search types, and the list is cleared before the new parameters are set and the next
	 * page is requested.
	 */
	public void doSearchR() {
		if (keyword != null) {
			datalogic.clear();
			Parameter param = new Parameter();
			param.putParam(GoodsSearchConnectorHelper.SEARCH_KEYWORD, keyword);
			if (regulation != null) {
				param.putParam(regulation);
			}
			datalogic.setParam(param);
			datalogic.nextPage();
		} 
	}

	public ListDataLogic getDataLogic() {
		return datalogic;
	}

	public void destroy() {
		datalogic.destroy();
	}

	public ItemDataObject getItem(int position) {
		return datalogic.getItem(position);
	}
	
	public void flushImg2Cache(){
		datalogic.flushImg2Cache();
	}
	 
	public String getKeyWord(){
		return keyword;
	}
	
	public void setKeyWord(String kw){
		keyword = kw;
	}
	
	public void setSearchRegulation(Map<String, String> regulation){
		this.regulation = regulation;
	}
}
