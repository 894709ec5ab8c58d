/*
 * Part of the local stand-in for the shop's remote services: the calls of app start-up and the home
 * screen (device id, server time, category tree, international brands, banners, brand logos and the
 * promotion list file of the TMS host), computed from data/catalogue.json and data/home.json.
 *
 * Banner and promotion actions are trigger strings "TYPE:value" (SEARCH:cat=100,
 * SEARCH:keyword=..., SHOP:6006, ITEM:10013, SECLINK:<page of data/h5/>?banner=1).
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HomeApis {
    /** device_global_id -> device id handed out */
    private static final Map<String, String> DEVICES = new HashMap<String, String>();

    private HomeApis() {
    }

    static void register() {
        DEVICES.clear();
        LocalServer.mtop("mtop.sys.newDeviceId", HomeApis::newDeviceId);
        LocalServer.mtop("mtop.common.getTimestamp",
                req -> obj("t", String.valueOf(System.currentTimeMillis())));
        LocalServer.ya("oss.itemCategory", req -> obj("classes", categories()));
        LocalServer.ya("oss.intlBrands", req -> obj("intlBrands", intlBrands()));
        LocalServer.ya("banner.getBannerList", req -> obj("rows", banners()));
        LocalServer.ya("brands.getBrands", HomeApis::brands);
        LocalServer.file("tms/tmallclient/androidhd_activity.php", req -> obj("activities", promotions()));
    }

    /** The same device (udid+imei+imsi) always gets the same id. */
    private static JsonElement newDeviceId(LocalServer.Req req) {
        String global = req.str("device_global_id", "");
        String id = DEVICES.get(global);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            DEVICES.put(global, id);
        }
        return obj("device_id", id);
    }

    /** The category tree; a top category also lists the brands that sell in it. */
    private static JsonArray categories() {
        JsonArray classes = new JsonArray();
        for (JsonElement c : LocalServer.catalogue().categories()) {
            JsonObject top = category(c.getAsJsonObject());
            top.add("brands", brandsIn(top.get("classID").getAsString()));
            classes.add(top);
        }
        return classes;
    }

    private static JsonObject category(JsonObject c) {
        String name = c.get("name").getAsString();
        String icon = c.has("icon") ? url(c.get("icon").getAsString()) : "";
        JsonObject o = obj("classID", c.get("id").getAsString(), "className", name, "keyWord", name,
                "padIcon", icon, "phoneIcon", icon);
        JsonArray children = new JsonArray();
        if (c.has("children")) {
            for (JsonElement child : c.getAsJsonArray("children")) {
                children.add(category(child.getAsJsonObject()));
            }
        }
        o.add("children", children);
        return o;
    }

    /** Brand entries of a category: picking one searches the category for the brand's name. */
    private static JsonArray brandsIn(String catId) {
        Catalogue cat = LocalServer.catalogue();
        JsonArray list = new JsonArray();
        for (JsonElement b : cat.brands()) {
            String brandId = b.getAsJsonObject().get("id").getAsString();
            for (JsonElement i : cat.items()) {
                JsonObject item = i.getAsJsonObject();
                if (brandId.equals(item.get("brand").getAsString()) && cat.inCategory(item, catId)) {
                    String name = b.getAsJsonObject().get("name").getAsString();
                    list.add(obj("classID", catId, "className", name, "keyWord", name,
                            "padIcon", url(b.getAsJsonObject().get("logo").getAsString())));
                    break;
                }
            }
        }
        return list;
    }

    private static JsonArray intlBrands() {
        JsonArray list = new JsonArray();
        for (JsonElement e : LocalServer.catalogue().brands()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("intl").getAsBoolean()) {
                list.add(obj("shopId", Long.parseLong(b.get("shop").getAsString()),
                        "brandImg", url(b.get("logo").getAsString()), "brandName", b.get("name").getAsString()));
            }
        }
        return list;
    }

    /**
     * The operator's banners whose target still exists, titled after their target; one with a page
     * opens it, signed, with its banner id n (the n-th banner, as WebApis.bannerItem takes it).
     */
    private static JsonArray banners() {
        Catalogue cat = LocalServer.catalogue();
        JsonArray rows = new JsonArray();
        JsonArray all = LocalServer.data("home.json").getAsJsonObject().getAsJsonArray("banners");
        for (int n = 1; n <= all.size(); n++) {
            JsonObject b = all.get(n - 1).getAsJsonObject();
            String title = null;
            String action = null;
            if (b.has("category") && cat.category(b.get("category").getAsString()) != null) {
                title = cat.category(b.get("category").getAsString()).get("name").getAsString();
                action = "SEARCH:cat=" + b.get("category").getAsString();
            } else if (b.has("brand") && cat.brand(b.get("brand").getAsString()) != null) {
                JsonObject brand = cat.brand(b.get("brand").getAsString());
                title = brand.get("name").getAsString();
                action = "SHOP:" + brand.get("shop").getAsString();
            } else if (b.has("item") && cat.item(b.get("item").getAsString()) != null) {
                title = cat.item(b.get("item").getAsString()).get("title").getAsString();
                action = "ITEM:" + b.get("item").getAsString();
            } else if (b.has("keyword")) {
                title = b.get("keyword").getAsString();
                action = "SEARCH:keyword=" + title;
            }
            if (action != null && b.has("page")) {
                action = "SECLINK:" + url("h5/" + b.get("page").getAsString() + "?banner=" + n);
            }
            if (action != null) {
                rows.add(obj("title", title, "imageUrl", url(b.get("image").getAsString()), "action", action));
            }
        }
        return rows;
    }

    /** Logos of the asked brand ids, in the order asked; unknown ids are left out. */
    private static JsonElement brands(LocalServer.Req req) {
        JsonArray list = new JsonArray();
        JsonArray ids = req.arr("ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JsonObject b = LocalServer.catalogue().brand(ids.get(i).getAsString());
            if (b != null) {
                list.add(obj("brandId", b.get("id").getAsString(), "logoUrl", url(b.get("logo").getAsString())));
            }
        }
        return obj("list", list);
    }

    /** The promotion grid: items in stock with the biggest reduction off the original price. */
    private static JsonArray promotions() {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : LocalServer.catalogue().items()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("stock").getAsInt() > 0 && discount(item) > 0) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Double.compare(discount(b), discount(a)));
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(0, Math.min(8, items.size()))) {
            list.add(obj("title", item.get("title").getAsString(),
                    "imageUrl", url(item.getAsJsonArray("pics").get(0).getAsString()),
                    "action", "ITEM:" + item.get("id").getAsString()));
        }
        return list;
    }

    private static double discount(JsonObject item) {
        double price = item.get("price").getAsDouble();
        double original = item.get("originalPrice").getAsDouble();
        return original > 0 ? (original - price) / original : 0;
    }
}
