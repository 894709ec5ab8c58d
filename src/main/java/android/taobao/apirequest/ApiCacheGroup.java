/*
 * Forms a tree of cache-key groups: each group is a list of cache keys plus optional named child
 * groups. Invalidating a group deletes each of its keys from the ApiCache singleton, empties its
 * list, then repeats that for every child, which stays attached but empty. Log paths are built
 * top-down as "./root/child" while recursing.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Duplicates are kept out only through addApiCache, since the inherited add methods do not check.
 */
public class ApiCacheGroup extends ArrayList<String> {
    private static final long serialVersionUID = 6970550683221496218L;
    private String groupKey;
    /**
     * Stays null until addApiCacheGroup or getSubGroup creates it, and is keyed by each child's
     * groupKey.
     */
    private HashMap<String, ApiCacheGroup> subGroupHashMap;

    public ApiCacheGroup(String groupKey) {
        this.groupKey = groupKey;
    }

    private void initIfNeeded() {
        if (subGroupHashMap == null) {
            subGroupHashMap = new HashMap<String, ApiCacheGroup>();
        }
    }

    /**
     * A null superPath marks the group where the call started; e.g. root "a" with child "b" logs
     * under "./a" and then "./a/b".
     */
    private void invalidAllCache(String superPath) {
        String currentPath;
        if (superPath == null) {
            currentPath = "./" + groupKey;
        } else {
            currentPath = superPath + "/" + groupKey;
        }

        for (Iterator<String> it = this.iterator(); it.hasNext();) {
            String cacheKey = it.next();
            TaoLog.Logd(getClass().getSimpleName(), "invalidatingApiCache: " + currentPath + "  cacheKey = \""
                    + cacheKey + "\"");
            ApiCache.getInstance().deleteCacheData(cacheKey, 0);
        }
        // Clearing after the loop keeps the list from changing while its iterator is in use.
        this.clear();

        if (subGroupHashMap != null) {
            Iterator<String> iterator = subGroupHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String tempKey = iterator.next();
                ApiCacheGroup tempApiCacheGroup = subGroupHashMap.get(tempKey);
                if (tempApiCacheGroup != null) {
                    // Children are not removed from the map; only their keys are deleted and their
                    // lists emptied.
                    tempApiCacheGroup.invalidAllCache(currentPath);
                }
            }
        }
    }

    private void printMemoryStorageStructure(String superPath) {
        String currentPath;
        if (superPath == null) {
            currentPath = "./" + groupKey;
        } else {
            currentPath = superPath + "/" + groupKey;
        }

        for (Iterator<String> it = this.iterator(); it.hasNext();) {
            String cacheKey = it.next();
            TaoLog.Logd(getClass().getSimpleName(), currentPath + "  cacheKey = \"" + cacheKey + "\"");
        }

        if (subGroupHashMap != null) {
            Iterator<String> iterator = subGroupHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String tempKey = iterator.next();
                ApiCacheGroup tempApiCacheGroup = subGroupHashMap.get(tempKey);
                if (tempApiCacheGroup != null) {
                    tempApiCacheGroup.printMemoryStorageStructure(currentPath);
                }
            }
        }
    }

    public void addApiCache(String cacheKey) {
        // contains() is a linear scan of the list; a key already present is not added a second
        // time.
        if (!this.contains(cacheKey)) {
            this.add(cacheKey);
        }
    }

    public void addApiCacheGroup(ApiCacheGroup apiCacheGroup) {
        initIfNeeded();

        if (apiCacheGroup != null) {
            // A child whose groupKey is already present replaces the earlier child; a null
            // argument is ignored, though the map still gets created.
            subGroupHashMap.put(apiCacheGroup.getGroupKey(), apiCacheGroup);
        }
    }

    public String getGroupKey() {
        return groupKey;
    }

    public ApiCacheGroup getSubGroup(String key) {
        // Creates the map even for a lookup, and returns null for an unknown key.
        initIfNeeded();
        return subGroupHashMap.get(key);
    }

    public void invalidAllCache() {
        this.invalidAllCache(null);
    }

    public void invalidCache(String cacheKey) {
        // Only this group's own list is searched, not its children; an absent key triggers no
        // cache deletion.
        if (this.contains(cacheKey)) {
            this.remove(cacheKey);
            TaoLog.Logd(getClass().getSimpleName(), "invalidatingApiCache: " + groupKey + "  cacheKey = \""
                    + cacheKey + "\"");
            ApiCache.getInstance().deleteCacheData(cacheKey, 0);
        }
    }

    public void invalidCacheGroup(String key) {
        if (subGroupHashMap != null) {
            ApiCacheGroup apiCacheGroup = subGroupHashMap.get(key);

            if (apiCacheGroup != null) {
                // Starting from the child itself, its log paths begin at "./" plus the child's key
                // rather than including this group.
                apiCacheGroup.invalidAllCache();
            }
        }
    }

    public void printMemoryStorageStructure() {
        TaoLog.Logd(getClass().getSimpleName(), "Start print ApiCacheGroup Structure:");
        this.printMemoryStorageStructure(null);
        TaoLog.Logd(getClass().getSimpleName(), "Finished print ApiCacheGroup Structure");
    }
}
