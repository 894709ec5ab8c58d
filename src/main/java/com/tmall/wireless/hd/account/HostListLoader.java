/*
 * Keeps a list of host strings loaded from a gzip-compressed file named dwl.dat, holding a JSON
 * object whose "list" array contains the strings. load reads the stored copy; if reading or
 * parsing throws, it falls back to the bundled asset of the same name and, when that parses,
 * writes it back compressed so later loads find a stored copy. getList returns null before any
 * successful load and after clear.
 */
package com.tmall.wireless.hd.account;

import android.content.Context;

import com.tmall.wireless.common.core.ContextProvider;
import com.tmall.wireless.common.core.HistoryStore;
import com.tmall.wireless.common.codec.impl.GzipCodec;
import com.tmall.wireless.hd.utils.FileStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostListLoader implements HistoryStore {

    private String[] hosts;
    private Context context;
    
    public HostListLoader(ContextProvider environ) {
        context = environ.getContext();
    }
    
    private void refreshHostList(boolean reload) {
        byte[] data = FileStorage.readFile(context, 1, "dwl.dat", new GzipCodec());
        String rawData;
        try {
            rawData = new String(data, "UTF-8");
            JSONObject object = new JSONObject(rawData);
            JSONArray array = object.getJSONArray("list");
            // hosts is replaced only after the whole array parses, so a failure keeps the previous
            // list unless the asset fallback succeeds.
            hosts = parseHostList(array);
        } catch (Exception e) {
            e.printStackTrace();
            // 读取失败，直接读缓存的地址
            loadCachedHostList();
        }
    }

    private String[] parseHostList(JSONArray array) throws JSONException {
        String[] list = new String[array.length()];
        for(int i = 0; i < array.length(); i ++) {
            list[i] = array.getString(i);
        }
        return list;
    }

    private void loadCachedHostList() {
        byte[] rawData = FileStorage.readAsset(context, "dwl.dat", null);
        String listJson;
        if (rawData !=null) {
            try {
                listJson = new String(rawData, "UTF-8");            
                JSONObject object = new JSONObject(listJson);
                JSONArray array = object.getJSONArray("list");
                hosts = parseHostList(array);
                // 存到正式区
                FileStorage.writeFile(context, 1, "dwl.dat", rawData, new GzipCodec());
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
    }

    @Override
    public void load() {
        refreshHostList(false);
    }

    @Override
    public String[] getList() {
        return hosts;
    }

    @Override
    public void clear() {
        hosts = null;
    }
}
