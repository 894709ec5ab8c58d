/*
 * Turns the purchase-query reply into an ItemQueryTradeInfo using PurchaseDataParser.
 */
package com.tmall.wireless.api;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;
import com.taobao.business.purchase.PurchaseDataParser;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class QueryTradeBuyResponse extends MtopResponse
{
  private ItemQueryTradeInfo tradeInfo;

  public QueryTradeBuyResponse(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }

  @Override
  protected void parseData2(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      PurchaseDataParser localPurchaseDataParser = new PurchaseDataParser();
      this.tradeInfo = localPurchaseDataParser.parseData(paramJSONObject);
    }
  }

  public ItemQueryTradeInfo getTradeInfo()
  {
    // On failure the parsed info is replaced with a new object that holds only the error code and
    // message, so the result is non-null whenever success is false. On success it is null if
    // parseData2 got no data.
    if (!this.success)
    {
      this.tradeInfo = new ItemQueryTradeInfo();
      this.tradeInfo.setErrCode(getErrorCode());
      this.tradeInfo.setErrInfo(getErrorInfo());
    }
    return this.tradeInfo;
  }
}
