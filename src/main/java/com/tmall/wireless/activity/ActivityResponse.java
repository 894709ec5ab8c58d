/*
 * Parses reply text into Banner objects from its activities array, and also keeps that same array
 * as JSON text for callers of getJson.
 */
package com.tmall.wireless.activity;

import com.tmall.wireless.common.network.tms.TmsResponse;
import com.tmall.wireless.hd.datatype.Banner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResponse extends TmsResponse {

  public ActivityResponse(byte[] bytes) {
    super(bytes);
  }
  
  List<Banner> activities;
  String json;
  @Override protected void parseContent(String content) throws JSONException {
    if (content != null) {
      JSONObject object = new JSONObject(content);
      JSONArray array = object.optJSONArray("activities");
      activities = Banner.parseList(array);
      // When the reply has no activities array, json stays null, and activities gets whatever
      // Banner.parseList returns for null; a null content leaves both fields untouched.
      json = array == null ? null : new String(array.toString());
    }
  }
  
  public String getJson(){
    return json;
  }

}
