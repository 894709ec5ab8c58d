/*
 * Holds the item count, brand count, active status and available points that parseData reads from
 * a user.info reply's JSON. A getter returns -100 when its key was absent, and 0 when parseData
 * never ran or received null.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class UserInfoResponse
  extends YaResponse
{
  private int activeStatus;
  private long availablePoints;
  private long brandNum;
  private long itemNum;
  
  public UserInfoResponse(byte[] data)
  {
    super(data);
  }
  
  public int getActiveStatus()
  {
    return this.activeStatus;
  }
  
  public long getAvailablePoints()
  {
    return this.availablePoints;
  }
  
  public long getBrandNum()
  {
    return this.brandNum;
  }
  
  public long getItemNum()
  {
    return this.itemNum;
  }
  
  @Override
  protected void parseData(JSONObject json)
  {
    if (json != null)
    {
      this.itemNum = json.optLong("itemNum", -100L);
      this.brandNum = json.optLong("brandNum", -100L);
      this.activeStatus = json.optInt("activeStatus", -100);
      // The points come from the key vailablePoints, exactly as spelled here.
      this.availablePoints = json.optLong("vailablePoints", -100L);
    }
  }
}
