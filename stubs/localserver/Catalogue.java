/*
 * Part of the local stand-in for the shop's remote services: the product catalogue behind them
 * (items, shops, brands and the category tree of data/catalogue.json), with look-ups by id. One
 * catalogue serves home, search, detail, cart and orders.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {
    private final JsonObject root;
    private final Map<String, JsonObject> items = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> shops = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> brands = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> categories = new HashMap<String, JsonObject>();
    private final Map<String, String> parents = new HashMap<String, String>();

    Catalogue(JsonObject root) {
        this.root = root;
        index(items(), items);
        index(shops(), shops);
        index(brands(), brands);
        indexCategories(categories(), null);
    }

    public JsonArray items() {
        return root.getAsJsonArray("items");
    }

    public JsonArray shops() {
        return root.getAsJsonArray("shops");
    }

    public JsonArray brands() {
        return root.getAsJsonArray("brands");
    }

    /** The top-level categories; each may hold "children". */
    public JsonArray categories() {
        return root.getAsJsonArray("categories");
    }

    public JsonObject item(String id) {
        return items.get(id);
    }

    public JsonObject shop(String id) {
        return shops.get(id);
    }

    public JsonObject brand(String id) {
        return brands.get(id);
    }

    /** A category at any depth. */
    public JsonObject category(String id) {
        return categories.get(id);
    }

    /** Whether the item's category is catId or lies below it. */
    public boolean inCategory(JsonObject item, String catId) {
        for (String c = item.get("category").getAsString(); c != null; c = parents.get(c)) {
            if (c.equals(catId)) {
                return true;
            }
        }
        return false;
    }

    /** The item's SKU of that id, or null. */
    public static JsonObject sku(JsonObject item, String skuId) {
        for (int i = 0; skuId != null && item.has("skus") && i < item.getAsJsonArray("skus").size(); i++) {
            JsonObject sku = item.getAsJsonArray("skus").get(i).getAsJsonObject();
            if (skuId.equals(sku.get("id").getAsString())) {
                return sku;
            }
        }
        return null;
    }

    /** "颜色:红色" + separator + "尺码:S" from the SKU's "propId:valueId;..." and the item's skuProps; "" without a SKU. */
    public static String skuText(JsonObject item, JsonObject sku, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String pv : sku == null ? new String[0] : sku.get("props").getAsString().split(";")) {
            String[] ids = pv.split(":");
            for (JsonElement p : item.getAsJsonArray("skuProps")) {
                for (JsonElement v : p.getAsJsonObject().getAsJsonArray("values")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(ids[0])
                            && v.getAsJsonObject().get("id").getAsString().equals(ids[1])) {
                        sb.append(sb.length() > 0 ? separator : "").append(p.getAsJsonObject().get("name").getAsString())
                                .append(':').append(v.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
        }
        return sb.toString();
    }

    /** Page "page" (from 1) of "size" entries of the list; an empty list past its end. */
    public static <T> List<T> page(List<T> list, long page, long size) {
        int from = (int) Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, (int) Math.min(list.size(), from + Math.max(1, size)));
    }

    /** The URL of the item's first picture, or "". */
    public static String picture(JsonObject item) {
        JsonArray pics = item.getAsJsonArray("pics");
        return pics != null && pics.size() > 0 ? LocalServer.url(pics.get(0).getAsString()) : "";
    }

    private static void index(JsonArray list, Map<String, JsonObject> into) {
        for (JsonElement e : list) {
            into.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    private void indexCategories(JsonArray list, String parent) {
        if (list == null) {
            return;
        }
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            categories.put(id, c);
            if (parent != null) {
                parents.put(id, parent);
            }
            indexCategories(c.getAsJsonArray("children"), id);
        }
    }
}
