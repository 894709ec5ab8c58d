/*
 * Part of the local stand-in for the shop's remote services: the search calls behind the search
 * screen and the product grid (item search, shop search, the items of a shop, keyword
 * suggestions), computed from data/catalogue.json.
 *
 * A keyword matches an item when each of its words is found in the item's title, its brand's name
 * or the name of its category or of a category above it. Category ids may come as "parent,sub"
 * (the last counts); an id the catalogue does not hold (the app's default "2") and the app's "-1"
 * for "none" filter nothing. Sorts: "d"/"hotsell" by sales, "p"/"bid" by price up, "pd"/"_bid" by
 * price down, anything else keeps the catalogue's order. Pages are numbered from 1.
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchApis {
    private SearchApis() {
    }

    static void register() {
        LocalServer.ya("tmallSearch.searchItems", SearchApis::searchItems);
        LocalServer.top("tmall.shops.search", SearchApis::searchShops);
        LocalServer.mtop("com.taobao.search.api.getShopItemList", SearchApis::shopItemList);
        LocalServer.file("sug", SearchApis::suggest);
    }

    /** Ya: a page of items, with the brands and the sub-categories of everything that matched. */
    private static JsonElement searchItems(LocalServer.Req req) {
        Catalogue cat = LocalServer.catalogue();
        String category = lastId(req.str("cat"));
        List<String> brands = new ArrayList<String>();
        for (String b : req.str("brand", "").split(",")) {
            if (!b.trim().isEmpty() && !"-1".equals(b.trim())) {
                brands.add(b.trim());
            }
        }
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : cat.items()) {
            JsonObject item = e.getAsJsonObject();
            if (matches(item, req.str("q")) && (category == null || cat.inCategory(item, category))) {
                matched.add(item);
            }
        }
        JsonArray brandList = new JsonArray();
        for (JsonElement e : cat.brands()) {
            JsonObject b = e.getAsJsonObject();
            if (matched.stream().anyMatch(i -> i.get("brand").getAsString().equals(b.get("id").getAsString()))) {
                brandList.add(obj("brand_id", b.get("id").getAsString(), "brand_name", b.get("name").getAsString(),
                        "logo", url(b.get("logo").getAsString())));
            }
        }
        JsonArray below = category == null ? cat.categories() : cat.category(category).getAsJsonArray("children");
        JsonArray catList = new JsonArray();
        for (int i = 0; below != null && i < below.size(); i++) {
            String id = below.get(i).getAsJsonObject().get("id").getAsString();
            if (matched.stream().anyMatch(item -> cat.inCategory(item, id))) {
                catList.add(obj("cat_id", id, "cat_name", below.get(i).getAsJsonObject().get("name").getAsString()));
            }
        }
        matched.removeIf(item -> !brands.isEmpty() && !brands.contains(item.get("brand").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject item : Catalogue.page(sort(matched, req.str("sort")), req.num("start", 1), req.num("page_size", 40))) {
            list.add(obj("item_id", item.get("id").getAsString(), "title", item.get("title").getAsString(),
                    "price", item.get("originalPrice").getAsString(), "price_with_rate", item.get("price").getAsString(),
                    "sold", String.valueOf(item.get("sales").getAsInt()), "pic_path", Catalogue.picture(item)));
        }
        JsonObject data = obj("item_list", obj("tmall_search_item", list), "brand_list", obj("tmall_brand", brandList));
        if (catList.size() > 0) {
            data.add("cat_list", obj("tmall_cat", catList));
        }
        return data;
    }

    /**
     * TOP: shops whose title or brand matches, 40 from the offset "start" (none: the first shop).
     * Signed-out users search too; a session that is sent must be known.
     */
    private static JsonElement searchShops(LocalServer.Req req) throws LocalServer.ApiError {
        String session = req.params.get("session");
        if (session != null && !session.isEmpty()) {
            req.session();
        }
        // the app encodes q before the form encodes it again
        String q = req.str("q");
        q = q == null ? null : URLDecoder.decode(q, StandardCharsets.UTF_8);
        Catalogue cat = LocalServer.catalogue();
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : cat.shops()) {
            JsonObject shop = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(shop.get("title").getAsString());
            for (JsonElement b : cat.brands()) {
                if (b.getAsJsonObject().get("shop").getAsString().equals(shop.get("id").getAsString())) {
                    text.append(' ').append(b.getAsJsonObject().get("name").getAsString());
                }
            }
            if (containsWords(text.toString(), q)) {
                matched.add(shop);
            }
        }
        JsonArray list = new JsonArray();
        int from = (int) Math.min(matched.size(), req.num("start", 0));
        for (JsonObject shop : Catalogue.page(matched.subList(from, matched.size()), 1, 40)) {
            int count = 0;
            for (JsonElement i : cat.items()) {
                count += i.getAsJsonObject().get("shop").getAsString().equals(shop.get("id").getAsString()) ? 1 : 0;
            }
            list.add(obj("title", shop.get("title").getAsString(), "count", String.valueOf(count),
                    "pic", url(shop.get("logo").getAsString()), "uid", shop.get("sellerId").getAsString()));
        }
        return obj("shop_list", obj("tmall_shop", list));
    }

    /** MTOP: a page of the items of a shop (by shopId or seller uid), category, keyword and price. */
    private static JsonElement shopItemList(LocalServer.Req req) {
        Catalogue cat = LocalServer.catalogue();
        String shopId = req.str("shopId");
        String uid = req.str("uid");
        String category = lastId(req.str("catId"));
        double from = req.num("startPrice", 0);
        double to = req.num("endPrice", Long.MAX_VALUE);
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : cat.items()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject shop = cat.shop(item.get("shop").getAsString());
            double price = item.get("price").getAsDouble();
            if ((shopId == null || shopId.equals(item.get("shop").getAsString()))
                    && (uid == null || uid.equals(shop.get("sellerId").getAsString()))
                    && (category == null || cat.inCategory(item, category))
                    && matches(item, req.str("q")) && price >= from && price <= to) {
                matched.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : Catalogue.page(sort(matched, req.str("sort")), req.num("currentPage", 1), req.num("pageSize", 40))) {
            list.add(obj("auctionId", item.get("id").getAsString(), "title", item.get("title").getAsString(),
                    "reservePrice", item.get("originalPrice").getAsString(), "salePrice", item.get("price").getAsString(),
                    "sold", String.valueOf(item.get("sales").getAsInt()), "picUrl", Catalogue.picture(item)));
        }
        JsonObject shop = shopId != null ? cat.shop(shopId) : null;
        return obj("totalResults", String.valueOf(matched.size()), "itemsArray", list,
                "shopTitle", shop != null ? shop.get("title").getAsString() : "");
    }

    /**
     * Suggest: {"result": [[words, count], ...]}, at most 10. For items (area b2c) the words are
     * brand and category names and the words of titles, counted by the items they find; for shops
     * (area shopsearch) shop titles, counted by the shop's items.
     */
    private static JsonElement suggest(LocalServer.Req req) {
        String q = req.str("q", "").trim().toLowerCase(Locale.ROOT);
        Catalogue cat = LocalServer.catalogue();
        Map<String, Integer> found = new LinkedHashMap<String, Integer>();
        if (!q.isEmpty() && "shopsearch".equals(req.str("area"))) {
            for (JsonElement e : cat.shops()) {
                String title = e.getAsJsonObject().get("title").getAsString();
                if (title.toLowerCase(Locale.ROOT).contains(q)) {
                    int count = 0;
                    for (JsonElement i : cat.items()) {
                        count += i.getAsJsonObject().get("shop").getAsString()
                                .equals(e.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                    }
                    found.put(title, count);
                }
            }
        } else if (!q.isEmpty()) {
            List<String> words = new ArrayList<String>();
            for (JsonElement e : cat.brands()) {
                words.add(e.getAsJsonObject().get("name").getAsString());
            }
            collectNames(cat.categories(), words);
            for (JsonElement e : cat.items()) {
                words.addAll(Arrays.asList(e.getAsJsonObject().get("title").getAsString().split("\\s+")));
            }
            for (String w : words) {
                if (w.toLowerCase(Locale.ROOT).contains(q) && !found.containsKey(w)) {
                    int count = 0;
                    for (JsonElement e : cat.items()) {
                        count += matches(e.getAsJsonObject(), w) ? 1 : 0;
                    }
                    found.put(w, count);
                }
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Integer> e : found.entrySet()) {
            if (result.size() < 10) {
                JsonArray pair = new JsonArray();
                pair.add(e.getKey());
                pair.add(String.valueOf(e.getValue()));
                result.add(pair);
            }
        }
        return obj("result", result);
    }

    private static void collectNames(JsonArray categories, List<String> into) {
        for (int i = 0; categories != null && i < categories.size(); i++) {
            into.add(categories.get(i).getAsJsonObject().get("name").getAsString());
            collectNames(categories.get(i).getAsJsonObject().getAsJsonArray("children"), into);
        }
    }

    /** Whether every word of the keyword is in the item's title, brand or category names. */
    private static boolean matches(JsonObject item, String keyword) {
        Catalogue cat = LocalServer.catalogue();
        StringBuilder text = new StringBuilder(item.get("title").getAsString());
        JsonObject brand = cat.brand(item.get("brand").getAsString());
        if (brand != null) {
            text.append(' ').append(brand.get("name").getAsString());
        }
        for (JsonElement c : cat.categories()) {
            appendCategoryNames(c.getAsJsonObject(), item, text);
        }
        return containsWords(text.toString(), keyword);
    }

    private static void appendCategoryNames(JsonObject category, JsonObject item, StringBuilder text) {
        if (LocalServer.catalogue().inCategory(item, category.get("id").getAsString())) {
            text.append(' ').append(category.get("name").getAsString());
            JsonArray children = category.getAsJsonArray("children");
            for (int i = 0; children != null && i < children.size(); i++) {
                appendCategoryNames(children.get(i).getAsJsonObject(), item, text);
            }
        }
    }

    private static boolean containsWords(String text, String keyword) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : (keyword == null ? "" : keyword).trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The last id of "parent,sub", or null when it names no category of the catalogue. */
    private static String lastId(String ids) {
        if (ids == null) {
            return null;
        }
        String[] parts = ids.split(",");
        String id = parts[parts.length - 1].trim();
        return LocalServer.catalogue().category(id) != null ? id : null;
    }

    private static List<JsonObject> sort(List<JsonObject> items, String sort) {
        Comparator<JsonObject> bySales = Comparator.comparingInt(i -> -i.get("sales").getAsInt());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(i -> i.get("price").getAsDouble());
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        if ("d".equals(sort) || "hotsell".equals(sort)) {
            sorted.sort(bySales);
        } else if ("p".equals(sort) || "bid".equals(sort)) {
            sorted.sort(byPrice);
        } else if ("pd".equals(sort) || "_bid".equals(sort)) {
            sorted.sort(byPrice.reversed());
        }
        return sorted;
    }


}
