/*
 * Pulls the key field from a reply's data object and URL-decodes it with the platform default
 * charset.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import java.net.URLDecoder;

import org.json.JSONObject;

public class GroupJoinResponse extends MtopResponse {

  public GroupJoinResponse(byte[] bytes) {
    super(bytes);
  }
  
  private String key;
  
  @Override
  protected void parseData2(JSONObject json){
    // A null data object leaves key null.
    if(json!=null){
      key = json.optString("key");
      if(key != null){
        key = URLDecoder.decode(key);
      }
    }
  }
  
  public String getKey(){
    return this.key;
  }

}
