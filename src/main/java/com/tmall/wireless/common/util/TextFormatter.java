/*
 * Builds strings from app and environment data: a cache key, a screen size, date text and
 * key=value pairs. toPair and toPairArray pass every key and value through toText, so nulls become
 * empty strings. The date formats and the cache key are static and shared by all callers.
 */
package com.tmall.wireless.common.util;

import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TextFormatter
{
  private static String cachedKey;
  private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  public static String buildCacheKey()
  {
    // Computed on the first call and then reused, so later changes to version, channel or screen
    // size are not reflected. For example, name app, version 1.0, a 480x800 screen and channel 7
    // give app_1.0_480x800_7.
    if (cachedKey == null)
    {
      ITMConfigurationManager configurationManager = EnvironmentHolder.get().getConfigurationManager();
      cachedKey = String.format("%s_%s_%s_%s", new Object[] { configurationManager.getAppName(), configurationManager.getAppVersion(), getScreenSize(), configurationManager.getChannelId() });
    }
    return cachedKey;
  }
  
  public static String formatDateTime(Date date)
  {
    if (date != null) {
      return dateTimeFormat.format(date);
    }
    // A null date formats as an empty string rather than throwing.
    return "";
  }
  
  public static String getScreenSize()
  {
    AppInfoProvider appInfoProvider = EnvironmentHolder.get().getAppInfoProvider();
    // Width comes first: 720 and 1280 give 720x1280.
    return String.format("%dx%d", new Object[] { Integer.valueOf(appInfoProvider.getScreenWidth()), Integer.valueOf(appInfoProvider.getScreenHeight()) });
  }
  
  public static String toPair(Object key, Object value)
  {
    return String.format("%s=%s", new Object[] { toText(key), toText(value) });
  }
  
  public static String[] toPairArray(HashMap<String, Object> map)
  {
    if (map != null)
    {
      // Pair order follows HashMap iteration order, which is not insertion order.
      ArrayList pairs = new ArrayList();
      Iterator iterator = map.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        pairs.add(toPair(key, map.get(key)));
      }
      return (String[])pairs.toArray(new String[pairs.size()]);
    }
    // A null map yields null, not an empty array.
    return null;
  }
  
  public static String toStringOrDefault(Object value, Object fallback)
  {
    if (value != null) {
      return value.toString();
    }
    // Uses the fallback's text when the value is null, and an empty string when both are null.
    if (fallback != null) {
      return fallback.toString();
    }
    return "";
  }
  
  public static String toText(Object value)
  {
    return toStringOrDefault(value, "");
  }
}
