/*
 * Part of the local stand-in for the shop's remote services: the item detail and shop page calls
 * (item detail, change of delivery area, item status, group-buy key, description, reviews, shop
 * info, showcases, shop categories), computed from data/catalogue.json, so that an item shows what
 * the product grid showed, and from data/detail.json (delivery areas and fees, reviews).
 *
 * Prices go out in cents where the app reads cents (item, SKUs, services) and as yuan text in
 * price units. The delivery fee depends on the provinces of the seller and of the buyer's area:
 * one fee within a province, another across provinces. An id the catalogue lacks gets the
 * family's error envelope.
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class DetailApis {
    /** The trade average the shop scores are compared with. */
    private static final double AVERAGE_SCORE = 4.7;

    private static JsonObject data;
    private static int groupKeys;

    private DetailApis() {
    }

    static void register() {
        data = LocalServer.data("detail.json").getAsJsonObject();
        groupKeys = 0;
        LocalServer.mtop("mtop.wdetail.getItemDetail", DetailApis::itemDetail);
        LocalServer.mtop("mtop.wdetail.changeArea", DetailApis::changeArea);
        LocalServer.ya("item.info", DetailApis::itemInfo);
        LocalServer.mtop("mtop.ju.group.join", DetailApis::groupJoin);
        LocalServer.top("taobao.item.get", DetailApis::itemGet);
        LocalServer.ya("rate.getRates", DetailApis::rates);
        LocalServer.mtop("mtop.shop.getWapShopInfo", DetailApis::shopInfo);
        LocalServer.ya("showcase.showcaseList", DetailApis::showcases);
        LocalServer.mtop("com.taobao.search.api.getCatInfoInShop", DetailApis::shopCategories);
    }

    /** MTOP: the item, its seller, prices, SKUs and the delivery fee to the default area. */
    private static JsonElement itemDetail(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = item(req.str("itemNumId"));
        JsonObject shop = LocalServer.catalogue().shop(item.get("shop").getAsString());
        String id = item.get("id").getAsString();
        int stock = item.get("stock").getAsInt();
        boolean virtual = BuyApis.listed("virtualItems", id);
        JsonObject group = item.getAsJsonObject("groupBuy");
        // a group buy's item price is the usual one; bit 8 of the tag marks an e-ticket
        JsonObject it = obj("itemNumId", id, "title", item.get("title").getAsString(),
                "price", cents(item.get(group != null ? "originalPrice" : "price").getAsString()), "sku", item.has("skus") && item.getAsJsonArray("skuProps").size() > 0,
                "quantity", String.valueOf(stock), "location", item.get("location").getAsString(),
                "itemStatus", stock > 0 ? "正常" : "已售完", "tag", obj("value", String.valueOf(virtual ? 1 << 8 : 0)),
                "totalSoldQuantity", String.valueOf(item.get("sales").getAsInt()),
                "evaluateCount", String.valueOf(rateList(id).size()));
        JsonArray pics = new JsonArray();
        for (JsonElement p : item.getAsJsonArray("pics")) {
            pics.add(url(p.getAsString()));
        }
        it.add("picsPath", pics);
        JsonObject scores = shop.getAsJsonObject("scores");
        JsonArray evaluate = new JsonArray();
        evaluate.add(score("描述相符", scores.get("item").getAsString()));
        evaluate.add(score("服务态度", scores.get("service").getAsString()));
        evaluate.add(score("发货速度", scores.get("delivery").getAsString()));
        JsonObject seller = obj("userNumId", shop.get("sellerId").getAsString(), "nick", shop.get("nick").getAsString(),
                "location", shop.get("prov").getAsString() + " " + shop.get("city").getAsString());
        seller.add("evaluateInfo", evaluate);
        JsonObject detail = obj("trade", obj("buySupport", true, "cartSupport", !virtual && group == null));
        if (group != null) {
            detail.add("jhsItemInfo", obj("activityPrice", cents(item.get("price").getAsString()),
                    "jhsItemStatus", stock > 0 ? "AVAIL_BUY" : "NO_STOCK", "limitNum", group.get("limit").getAsString()));
        }
        detail.add("item", it);
        detail.add("seller", seller);
        fillArea(detail, item, data.get("defaultArea").getAsString());
        return detail;
    }

    /** MTOP: the item's stock, prices and SKUs and the delivery fee for the area picked. */
    private static JsonElement changeArea(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = item(req.str("itemNumId"));
        String areaId = req.str("areaId");
        if (areaId == null || !data.getAsJsonObject("cities").has(areaId)) {
            throw new LocalServer.ApiError("AREA_NOT_FOUND", "不支持该地区");
        }
        JsonObject result = obj("areaId", areaId, "areaSold", true,
                "item", obj("quantity", String.valueOf(item.get("stock").getAsInt()),
                        "price", cents(item.get("price").getAsString())));
        fillArea(result, item, areaId);
        return result;
    }

    /** Ya: status 0 while the item is in stock (-1 for a virtual item: the one-item order call only), -2 once sold out. */
    private static JsonElement itemInfo(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = item(req.str("itemId"));
        int status = BuyApis.listed("virtualItems", item.get("id").getAsString()) ? -1 : 0;
        return obj("itemId", item.get("id").getAsString(), "status", item.get("stock").getAsInt() > 0 ? status : -2);
    }

    /** MTOP: a new group-buy key for the item, URL-encoded. */
    private static JsonElement groupJoin(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = item(req.str("itemId"));
        String key = "tg:" + item.get("id").getAsString() + ":" + (++groupKeys);
        return obj("key", URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    /** TOP: the item's description, HTML made of its title and pictures. */
    private static JsonElement itemGet(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = LocalServer.catalogue().item(String.valueOf(req.str("num_iid")));
        if (item == null) {
            throw new LocalServer.ApiError("15", "宝贝不存在");
        }
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(item.get("title").getAsString()).append("</h3>");
        for (JsonElement p : item.getAsJsonArray("pics")) {
            html.append("<p><img width=\"100%\" src=\"").append(url(p.getAsString())).append("\"/></p>");
        }
        return obj("item", obj("desc", html.append("</body></html>").toString()));
    }

    /** Ya: one page of the item's reviews; pages are numbered from 1. */
    private static JsonElement rates(LocalServer.Req req) throws LocalServer.ApiError {
        String id = item(req.str("itemId")).get("id").getAsString();
        JsonArray all = rateList(id);
        long size = Math.max(1, req.num("pageSize", 10));
        long page = Math.max(1, req.num("pageNum", 1));
        JsonArray list = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get((int) i));
        }
        long lastPage = Math.max(1, (all.size() + size - 1) / size);
        JsonObject result = obj("totalCount", all.size(), "currPage", page, "lastPage", lastPage);
        result.add("rateList", list);
        return result;
    }

    /** MTOP: a shop by shopId, sellerId or userNick (the first given). */
    private static JsonElement shopInfo(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shop(req);
        String id = shop.get("id").getAsString();
        int products = 0;
        for (JsonElement e : LocalServer.catalogue().items()) {
            products += id.equals(e.getAsJsonObject().get("shop").getAsString()) ? 1 : 0;
        }
        JsonObject scores = shop.getAsJsonObject("scores");
        return obj("id", id, "sellerId", shop.get("sellerId").getAsString(), "title", shop.get("title").getAsString(),
                "nick", shop.get("nick").getAsString(), "picUrl", url(shop.get("logo").getAsString()),
                "prov", shop.get("prov").getAsString(), "city", shop.get("city").getAsString(),
                "productCount", String.valueOf(products), "phone", shop.get("phone").getAsString(),
                "collectorCount", String.valueOf(shop.get("collectors").getAsInt()), "isMall", "true",
                "shopDSRScore", obj("sellerGoodPercent", shop.get("goodRate").getAsString(),
                        "merchandisScore", scores.get("item").getAsString(), "serviceScore",
                        scores.get("service").getAsString(), "consignmentScore", scores.get("delivery").getAsString()));
    }

    /** Ya: the shop's showcases, one per category of its items; data is an array. */
    private static JsonElement showcases(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shop(req);
        Catalogue cat = LocalServer.catalogue();
        Map<String, JsonArray> byCategory = new LinkedHashMap<String, JsonArray>();
        for (JsonElement e : cat.items()) {
            JsonObject item = e.getAsJsonObject();
            if (!shop.get("id").getAsString().equals(item.get("shop").getAsString())) {
                continue;
            }
            String category = item.get("category").getAsString();
            if (!byCategory.containsKey(category)) {
                byCategory.put(category, new JsonArray());
            }
            JsonArray pics = item.getAsJsonArray("pics");
            byCategory.get(category).add(obj("auctionId", item.get("id").getAsString(),
                    "title", item.get("title").getAsString(), "salePrice", item.get("price").getAsString(),
                    "reservePrice", item.get("originalPrice").getAsString(),
                    "sold", String.valueOf(item.get("sales").getAsInt()),
                    "totalSoldQuantity", String.valueOf(item.get("sales").getAsInt()),
                    "quantity", String.valueOf(item.get("stock").getAsInt()),
                    "picUrl", pics.size() > 0 ? url(pics.get(0).getAsString()) : ""));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            JsonObject showcase = obj("showCaseId", shop.get("id").getAsString() + "-" + e.getKey(), "showCaseType", "1",
                    "title", cat.category(e.getKey()).get("name").getAsString(), "categoryId", e.getKey());
            showcase.add("itemList", e.getValue());
            list.add(showcase);
        }
        return list;
    }

    /** MTOP: the categories that hold the shop's items, each with the sub-categories that do. */
    private static JsonElement shopCategories(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shop(req);
        Catalogue cat = LocalServer.catalogue();
        JsonArray cats = new JsonArray();
        for (JsonElement top : cat.categories()) {
            JsonArray subs = new JsonArray();
            boolean used = false;
            for (JsonElement e : cat.items()) {
                JsonObject item = e.getAsJsonObject();
                used |= item.get("shop").getAsString().equals(shop.get("id").getAsString())
                        && cat.inCategory(item, top.getAsJsonObject().get("id").getAsString());
            }
            if (!used) {
                continue;
            }
            JsonArray children = top.getAsJsonObject().getAsJsonArray("children");
            for (int i = 0; children != null && i < children.size(); i++) {
                String id = children.get(i).getAsJsonObject().get("id").getAsString();
                for (JsonElement e : cat.items()) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("shop").getAsString().equals(shop.get("id").getAsString()) && cat.inCategory(item, id)) {
                        subs.add(obj("id", id, "name", children.get(i).getAsJsonObject().get("name").getAsString(),
                                "imagePath", icon(children.get(i).getAsJsonObject())));
                        break;
                    }
                }
            }
            JsonObject c = obj("id", top.getAsJsonObject().get("id").getAsString(),
                    "name", top.getAsJsonObject().get("name").getAsString(), "imagePath", icon(top.getAsJsonObject()));
            c.add("subCats", subs);
            cats.add(c);
        }
        return obj("cats", cats);
    }

    // ---- helpers ----

    /** The category's picture, or "" where the catalogue gives none. */
    private static String icon(JsonObject category) {
        return category.has("icon") ? url(category.get("icon").getAsString()) : "";
    }

    private static JsonObject item(String id) throws LocalServer.ApiError {
        JsonObject item = id == null ? null : LocalServer.catalogue().item(id);
        if (item == null) {
            throw new LocalServer.ApiError("ITEM_NOT_FOUND", "宝贝不存在");
        }
        return item;
    }

    /** By shopId, else sellerId, else userNick; the text "null" counts as absent. */
    private static JsonObject shop(LocalServer.Req req) throws LocalServer.ApiError {
        for (String key : new String[] {"shopId", "sellerId", "userNick"}) {
            String value = req.str(key);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                continue;
            }
            for (JsonElement e : LocalServer.catalogue().shops()) {
                JsonObject shop = e.getAsJsonObject();
                String field = "shopId".equals(key) ? "id" : "sellerId".equals(key) ? "sellerId" : "nick";
                if (value.equals(shop.get(field).getAsString())) {
                    return shop;
                }
            }
            break;
        }
        throw new LocalServer.ApiError("SHOP_NOT_FOUND", "店铺不存在");
    }

    /** Prices, SKUs, mall info and the delivery fee of the item for an area. */
    private static void fillArea(JsonObject into, JsonObject item, String areaId) {
        into.add("priceUnits", priceUnits(item.get("price").getAsString(),
                item.has("originalPrice") ? item.get("originalPrice").getAsString() : null));
        if (item.has("skus")) {
            JsonArray props = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("skuProps")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray values = new JsonArray();
                for (JsonElement v : p.getAsJsonArray("values")) {
                    values.add(obj("valueId", v.getAsJsonObject().get("id").getAsString(),
                            "name", v.getAsJsonObject().get("name").getAsString()));
                }
                JsonObject prop = obj("propId", p.get("id").getAsString(), "propName", p.get("name").getAsString());
                prop.add("values", values);
                props.add(prop);
            }
            JsonArray skus = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject sku = obj("skuId", s.get("id").getAsString(), "ppath", s.get("props").getAsString(),
                        "price", cents(s.get("price").getAsString()), "quantity", String.valueOf(s.get("stock").getAsInt()));
                sku.add("priceUnits", priceUnits(s.get("price").getAsString(), null));
                skus.add(sku);
            }
            JsonObject sku = new JsonObject();
            sku.add("props", props);
            sku.add("skus", skus);
            into.add("sku", sku);
        }
        into.add("mallInfo", obj("hasService", false, "allAreaSold", false));
        String from = provinceCode(item.get("location").getAsString().split(" ")[0]);
        boolean same = areaId.startsWith(from);
        String fee = data.getAsJsonObject("fees").get(same ? "sameProvince" : "otherProvince").getAsString();
        into.add("delivery", obj("deliveryFeeType", "0",
                "destination", data.getAsJsonObject("cities").get(areaId).getAsString(), "title", "快递 " + fee + "元"));
    }

    private static JsonArray priceUnits(String price, String originalPrice) {
        JsonArray units = new JsonArray();
        units.add(obj("name", "促销价", "price", price, "display", 1));
        if (originalPrice != null && new BigDecimal(originalPrice).compareTo(new BigDecimal(price)) > 0) {
            units.add(obj("name", "原价", "price", originalPrice, "display", 3));
        }
        return units;
    }

    /** A shop score with its gap to the trade average in percent, e.g. 4.9 gives "4.26". */
    private static JsonObject score(String title, String score) {
        double gap = (Double.parseDouble(score) - AVERAGE_SCORE) / AVERAGE_SCORE * 100;
        return obj("title", title, "score", score, "highGap", String.format("%.2f", gap));
    }

    private static JsonArray rateList(String itemId) {
        JsonObject rates = data.getAsJsonObject("rates");
        return rates.has(itemId) ? rates.getAsJsonArray(itemId) : new JsonArray();
    }

    private static String provinceCode(String name) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("provinces").entrySet()) {
            if (e.getValue().getAsString().equals(name)) {
                return e.getKey();
            }
        }
        return "";
    }

    private static String cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).setScale(0).toPlainString();
    }
}
