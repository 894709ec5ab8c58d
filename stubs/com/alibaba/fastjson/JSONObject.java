// Stand-in for fastjson's JSONObject (com.alibaba.fastjson.JSONObject): the one getter the app
// calls, over a Gson tree.
package com.alibaba.fastjson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JSONObject {
    private final JsonObject json;

    JSONObject(JsonObject json) {
        this.json = json;
    }

    /** Null when the key is missing or null; text values as they are, others as JSON. */
    public String getString(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : JSON.GSON.toJson(e);
    }
}
