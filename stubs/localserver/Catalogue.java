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
