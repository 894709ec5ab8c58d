/*
 * Resolves Android resource identifiers by type and name within the context's own package. Each
 * public wrapper passes a fixed type string to getResId. Successful lookups are kept in a static
 * map shared by every caller, so a repeated lookup of a resource that was found skips
 * Resources.getIdentifier.
 */
package com.taobao.mtop.components.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

public final class TBResUtils
{
  // Cache of resolved identifiers, keyed by resource type followed by resource name
  private static HashMap<String, Integer> resIdMap = new HashMap<String, Integer>();

  private TBResUtils()
  {
  }

  public static int getAnimResId(Context context, String name)
  {
    return getResId(context, "anim", name);
  }

  public static int getArrayResId(Context context, String name)
  {
    return getResId(context, "array", name);
  }

  public static int getAttrResId(Context context, String name)
  {
    return getResId(context, "attr", name);
  }

  public static int getColorResId(Context context, String name)
  {
    return getResId(context, "color", name);
  }

  public static int getDrawableResId(Context context, String name)
  {
    return getResId(context, "drawable", name);
  }

  public static int getIdResId(Context context, String name)
  {
    return getResId(context, "id", name);
  }

  public static int getLayoutResId(Context context, String name)
  {
    return getResId(context, "layout", name);
  }

  /**
   * Returns 0 without any lookup when the context is null, or when type or name is empty according
   * to TBStringUtils.isEmpty. Otherwise the cache key joins type and name, so layout and main give
   * layoutmain. Only positive ids are cached. A miss throws Resources.NotFoundException every
   * time, because failures are never stored.
   */
  private static int getResId(Context context, String type, String name)
  {
    int id = 0;
    if ((context == null) || (TBStringUtils.isEmpty(type)) || (TBStringUtils.isEmpty(name)))
      return id;
    String key = type + name;
    Integer cachedId = resIdMap.get(key);
    if (cachedId == null)
    {
      id = context.getResources().getIdentifier(name, type, context.getPackageName());
      if (id > 0)
      {
        resIdMap.put(key, Integer.valueOf(id));
        return id;
      }
      throw new Resources.NotFoundException("R." + type + "." + name + " is not found.");
    }
    return cachedId.intValue();
  }

  public static String getResString(Context context, String name)
  {
    // String ids go through the same cache as getStringResId, so both methods share the
    // string-prefixed keys.
    int id = getResId(context, "string", name);
    return context.getResources().getString(id);
  }

  public static int getStringResId(Context context, String name)
  {
    return getResId(context, "string", name);
  }

  public static int getStyleResId(Context context, String name)
  {
    return getResId(context, "style", name);
  }
}
