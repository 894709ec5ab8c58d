/*
 * Builds the request for the activity endpoint path and hands each reply's bytes to
 * ActivityResponse for parsing.
 */
package com.tmall.wireless.activity;

import com.tmall.wireless.common.network.tms.TmsRequest;
import com.tmall.wireless.common.network.tms.TmsResponse;

public class ActivityRequest extends TmsRequest {
  
  public ActivityRequest() {
    super("tmallclient/androidhd_activity.php");
  }
  
  @Override protected TmsResponse parse(byte[] bytes) {
    return new ActivityResponse(bytes);
  }

}
