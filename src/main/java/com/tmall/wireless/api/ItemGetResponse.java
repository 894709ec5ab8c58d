/*
 * Reads the item object under item_get_response into an ItemInfo. getTitle returns that item's
 * description, not a separate title field.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.ItemInfo;
import com.tmall.wireless.common.network.top.TopResponse;

import org.json.JSONObject;

public class ItemGetResponse extends TopResponse {
  
  private ItemInfo item;
  
  public ItemGetResponse(byte[] bytes) {
    super(bytes);
  }
  
  @Override
  protected void parseJson(JSONObject json) {
    JSONObject responseJson = json.optJSONObject("item_get_response");
    if (responseJson != null) {
      JSONObject itemJson = responseJson.optJSONObject("item");
      item = new ItemInfo(itemJson);
    }
  }
  
  /**
   * Call this only after a reply containing item_get_response has been parsed; otherwise item is
   * still null.
   */
  public String getTitle(){
    return this.item.getDesc();
  }

}
