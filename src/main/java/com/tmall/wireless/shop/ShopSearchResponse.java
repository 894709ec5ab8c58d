/*
 * Reads shops from the array at the nested path named by responseKey, shopListKey and shopKey,
 * turning them into ProductItem objects.
 */
package com.tmall.wireless.shop;

import com.tmall.wireless.common.network.top.TopResponse;
import com.tmall.wireless.hd.datatype.ProductItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchResponse extends TopResponse {
  
  public static String responseKey = "tmall_shops_search_response";
  public static String shopListKey = "shop_list";
  public static String shopKey = "tmall_shop";
  
  public ArrayList<ProductItem> shops;
  
  public ShopSearchResponse(byte[] bytes) {
    super(bytes);
  }
  
  @Override protected void parseJson(JSONObject json) throws JSONException {
    if (json != null) {
      // getJSONArray throws JSONException when the innermost array is absent, and a null reply
      // leaves shops null.
      shops = ProductItem.parseList(json.
          optJSONObject(responseKey).
          optJSONObject(shopListKey).
          getJSONArray(shopKey));
    }
  }
  
  public ArrayList<ProductItem> getShops(){
    return this.shops;
  }

}
