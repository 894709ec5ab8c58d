/*
 * Calls the group join method with version 1.0 and parses replies with GroupJoinResponse. The item
 * ID is added as a data parameter only when execute runs, so setItemId must come before execute.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class GroupJoinRequest extends MtopRequest2 {
  
  public GroupJoinRequest() {
    super("mtop.ju.group.join", false);
    addSystemParam("v", "1.0");
  }
  
  private String itemId;

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  @Override
  public ApiResponse2 execute() {
    addDataParam("itemId", this.itemId);
    return super.execute();
  }

  @Override
  protected MtopResponse parseResponse(byte[] bytes) {
    return new GroupJoinResponse(bytes);
  }

}
