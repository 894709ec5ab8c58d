/*
 * Parses a paged item search reply into two forms at once: a list of ProductItem objects, and a
 * PageDataObject whose data array holds one GoodsSearchDataObject per item. The total count comes
 * from totalResults after HTML unescaping and trimming. Items are read only when that count is
 * positive. Each search object gets the shop title as its nick, plus a cleaned title and the
 * auction ID when those fields are present.
 */
package com.tmall.wireless.api;

import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.StringEscapeUtil;

import com.taobao.business.search.dataobject.GoodsSearchDataObject;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemPageResponse extends MtopResponse {
  
  public ArrayList<ProductItem> items;
  
  public ItemPageResponse(byte[] bytes) {
    super(bytes);
  }
  
  public PageDataObject pageData;
  @Override protected void parseData2(JSONObject json) throws JSONException {
    pageData = new PageDataObject();
    
    if (json.has("totalResults")) {
      String totalText  = StringEscapeUtil.unescapeHtml(json.getString("totalResults")).trim();
      // Integer.parseInt throws NumberFormatException for non-numeric text, and that exception is
      // not a JSONException.
      this.pageData.totalnum = Integer.parseInt(totalText);
    }
        if (pageData.totalnum > 0) {
          JSONArray itemsArray = json.getJSONArray("itemsArray");
          this.pageData.data = new ItemDataObject[itemsArray.length()];
          if (json.has("itemsArray")) {
            String shopTitle = StringEscapeUtil.unescapeHtml(json.getString("shopTitle")).trim();
            JSONArray itemList = json.getJSONArray("itemsArray");
            
            items = ProductItem.parseList(itemList);
        
            // data is re-created here with the list's length, so the loop below fills each slot by
            // index j.
            this.pageData.data = new ItemDataObject[itemList.length()];
        
            for (int j = 0; j < itemList.length(); ++j) {
              JSONObject itemJson = itemList.getJSONObject(j);
              GoodsSearchDataObject searchItem = new GoodsSearchDataObject();
              searchItem.nick = shopTitle;
              if (itemJson.has("title")) {
                // Each kind of line break becomes a space before two rounds of HTML unescaping.
                // \r\n is replaced first, so "a\r\nb" yields "a b" with one space, not two.
                String title = StringUtil.unescapeHtml(StringEscapeUtil.unescapeHtml(itemJson.getString("title").replaceAll("\r\n", " ").replaceAll("\n", " ").replaceAll("\r", " ")));
                
                searchItem.title = title;
              }
              if (itemJson.has("auctionId")) {
                searchItem.itemId = itemJson.getString("auctionId");
              }
              this.pageData.data[j] = searchItem;
            }
          }
        }
  }
  
  public ArrayList<ProductItem> getItems() {
    return items;
  }

}
