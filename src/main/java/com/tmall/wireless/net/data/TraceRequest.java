/*
 * Sends a stats.trace call whose business params are the action, the action code and the target.
 * The action defaults to brands.add and the action code to 100001 until their setters are called,
 * and the reply is parsed as a TraceResponse.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class TraceRequest
  extends YaRequest
{
  private String action = "brands.add";
  private long actionCode = 100001;
  private String target;
  
  public TraceRequest()
  {
    super("stats.trace", true);
  }
  
  @Override
  protected YaResponse parseResponse(byte[] data)
  {
    return new TraceResponse(data);
  }
  
  @Override
  public YaResponse send()
  {
    // Params are added from the current field values at each send, so setters must run before
    // send; target stays null unless setTarget was called.
    addBusinessParam("actionCode", Long.valueOf(this.actionCode));
    addBusinessParam("target", (Object) this.target);
    addBusinessParam("action", (Object) this.action);
    return super.send();
  }
  
  public void setAction(String action)
  {
    this.action = action;
  }
  
  public void setActionCode(long actionCode)
  {
    this.actionCode = actionCode;
  }
  
  public void setTarget(String target)
  {
    this.target = target;
  }
}
