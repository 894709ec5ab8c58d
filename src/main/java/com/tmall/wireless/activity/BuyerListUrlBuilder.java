/*
 * Assembles a query-string address for a buyer list from a Parameter set, appending fixed flags, a
 * page size of 10, an MD5 signature and the current time. The caller sets the Parameter with
 * setParameter before calling build. build resets the address to the base on every call, so
 * repeated calls do not pile up parameters.
 */
package com.tmall.wireless.activity;

import android.taobao.util.Parameter;

import com.tmall.wireless.hd.utils.Md5Util;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class BuyerListUrlBuilder {
  
  private String url = "";

  private final String startTime = "1308580762000";
  private final String wapFlag = "y";
  private final String itemType = "b";

  private final String baseUrl = "http://buyers.example/json/show_buyer_list.htm?";

  private Parameter params;
  private String signSource;
  private String signature;

  public BuyerListUrlBuilder() {
  }

  /**
   * Every pair ends with an ampersand, so the finished address keeps a trailing one, and values
   * are appended as given, without URL encoding.
   */
  private void appendParam(String key, String value) {
    url += key + "=" + value + "&";
  }

  public void setParameter(Parameter parameter) {
    this.params = parameter;
  }

  public BuyerListUrl build() throws MalformedURLException, JSONException {
    url = baseUrl;
    // Without a Parameter, only the base address remains.
    if (params != null) {
      appendParam("bid_page", this.params.getValue("bid_page"));
      appendParam("seller_num_id", this.params.getValue("seller_num_id"));
      appendParam("item_id", this.params.getValue("item_id"));
      appendParam("starts", startTime);
      appendParam("item_type", itemType);
      appendParam("wap", wapFlag);
      appendParam("page_size", "10");

      // The signed text is item_id, then a fixed string, then seller_num_id, concatenated in that
      // order and hashed to MD5 hex.
      signSource = this.params.getValue("item_id")
          + "SIGN_SALT_PLACEHOLDER"
          + this.params.getValue("seller_num_id");
      signature = Md5Util.md5Hex(signSource);

      appendParam("sbn", signature);
      appendParam("ends", String.valueOf(System.currentTimeMillis()));
    }
    System.out.println("transcation url:" + url);

    // only checks that the assembled address is well-formed
    new URL(this.url);
    return null;
  }

}
