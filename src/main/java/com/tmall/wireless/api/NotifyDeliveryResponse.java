/*
 * Wraps the notify-delivery reply; parseData2 reads nothing, so callers get only what the base
 * response parses.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class NotifyDeliveryResponse extends MtopResponse
{
  public NotifyDeliveryResponse(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }

  @Override
  protected void parseData2(JSONObject paramJSONObject)
  {
  }
}
