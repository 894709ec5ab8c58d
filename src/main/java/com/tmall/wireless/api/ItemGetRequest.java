/*
 * Asks the item get method for one item's desc field and parses replies with ItemGetResponse. The
 * item ID and field list are added only when send runs, so setItemId must come first.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.top.TopRequest;
import com.tmall.wireless.common.network.top.TopResponse;

public class ItemGetRequest extends TopRequest {
  
  private String itemId;
  
  public ItemGetRequest() {
    super("taobao.item.get", false);
  }
  
  @Override
  public ApiResponse2 send(){
    addParam("fields", "desc");
    addParam("num_iid", BaseDataObject.nullToEmpty(itemId));
    return super.send();
  }
  
  @Override protected TopResponse parse(byte[] bytes) {
    return new ItemGetResponse(bytes);
  }
  
  public void setItemId(String itemId) {
    this.itemId = itemId;
  }
}
