/*
 * Builds the purchase-query call from a map given to setParams; execute reads that map without a
 * null check, so setParams must come first. Each known key is copied as a data parameter only when
 * present. A TMTaokeInfo under "taoke" adds pid and unionId, or device identifiers when there is
 * no union id, and the reply becomes a QueryTradeBuyResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.utils.DeviceIdLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTradeBuyRequest extends MtopRequest2
{
  private Map<String, Object> params2;

  public QueryTradeBuyRequest()
  {
    super("mtop.trade.queryTradeBuy", true);
  }

  @Override
  public ApiResponse2 execute()
  {
    // Values are cast to String, so a non-String value under any of these keys throws
    // ClassCastException.
    Object address = params2.get("address");
    if (address != null)
      addDataParam("address", (String)address);

    Object includeCheckCode = params2.get("includeCheckCode");
    if (includeCheckCode != null)
      addDataParam("includeCheckCode", (String)includeCheckCode);

    Object itemId = params2.get("itemId");
    if (itemId != null)
      addDataParam("itemId", (String)itemId);

    Object quantity = params2.get("quantity");
    if (quantity != null)
      addDataParam("quantity", (String)quantity);

    Object skuId = params2.get("skuId");
    if (skuId != null)
      addDataParam("skuId", (String)skuId);
    Object tgKey = this.params2.get("tgKey");
    if (tgKey != null) {
      addDataParam("tgKey", (String)tgKey);
    }
    // "taoke" must hold a TMTaokeInfo, or the cast fails.
    Object taoke = this.params2.get("taoke");
    if (taoke != null) {
      TMTaokeInfo taokeInfo = (TMTaokeInfo)taoke;
      // A non-empty union id sends pid and unionId. Otherwise, if the environment has device info,
      // the device id and an ext value such as {"clientDeviceId":"..."} go out as system
      // parameters instead.
      if ((taokeInfo.getUnid() != null) && (taokeInfo.getUnid().length() > 0)) {
        addDataParam("pid", taokeInfo.getPid());
        addDataParam("unionId", taokeInfo.getUnid());
      }
      else if (EnvironmentHolder.get().getEnvironment().getDeviceInfo() != null){
        String deviceToken = DeviceIdLoader.getDeviceId();
        if (deviceToken != null) {
          addSystemParam("deviceId", deviceToken);
        }
        String clientDeviceId = EnvironmentHolder.get().getEnvironment().getClientDeviceId();
        if (clientDeviceId != null) {
          JSONObject ext = new JSONObject();
          try {
            ext.put("clientDeviceId", clientDeviceId);
            addSystemParam("ext", ext.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
      // These three parameters are added for any taoke value, whichever branch ran above.
      addDataParam("strPid", taokeInfo.getStrpid());
      addDataParam("itemNumId", taokeInfo.getItemId());
      addDataParam("sellerId", taokeInfo.getSellerId());
    }
    return super.execute();
  }

  @Override
  protected MtopResponse parseResponse(byte[] paramArrayOfByte)
  {
    return new QueryTradeBuyResponse(paramArrayOfByte);
  }

  public void setParams(Map<String, Object> params)
  {
    this.params2 = params;
  }
}
