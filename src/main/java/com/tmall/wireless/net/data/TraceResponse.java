/*
 * Wraps a stats.trace reply; parseData ignores the JSON, so no fields beyond those of YaResponse
 * are read.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class TraceResponse
  extends YaResponse
{
  public TraceResponse(byte[] data)
  {
    super(data);
  }
  
  @Override
  protected void parseData(JSONObject json) {}
}
