/*
 * Builds a shop search request. Each time send runs, it adds fixed from and style values, the
 * start value and, when present, the URL-encoded query. The Parameter must be set with
 * setParameter beforehand. Replies go to ShopSearchResponse.
 */
package com.tmall.wireless.shop;

import android.taobao.util.Parameter;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.top.TopRequest;
import com.tmall.wireless.common.network.top.TopResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShopSearchRequest extends TopRequest {
  /**
   * These names and values are public, static and mutable, so changing one affects every later
   * request.
   */
  public static String styleParam = "style";
  public static String styleValue = "n";
  public static String fromParam = "from";
  public static String fromValue = "wm";
  public static String queryParam = "q";
  
  private Parameter params4;
  
  public ShopSearchRequest(){
    super("tmall.shops.search", true);
  }
  
  @Override
  public ApiResponse2 send(){
    addParam(fromParam, fromValue);
    addParam(styleParam, styleValue);
    addParam("start", params4.getValue("start"));
    if (params4.containsKey(queryParam)) {
      try {
        // The query is UTF-8 form-encoded here, so a space becomes +. If encoding fails, the error
        // is only printed and the query is left out.
        String queryVal = URLEncoder.encode(params4.getValue(queryParam), "UTF-8");
        addParam(queryParam, queryVal);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return super.send();
  }
  
  @Override
  protected TopResponse parse(byte[] bytes){
    return new ShopSearchResponse(bytes);
  }
  
  public void setParameter(Parameter parameter) {
    this.params4 = parameter;
  }

}
