/*
 * Part of the local stand-in for the shop's remote services: the calls of the business layer
 * (com.taobao.business) that the screens do not make themselves, computed from data/catalogue.json,
 * the reviews of data/detail.json, the coupon activities of data/business.json and the carts and
 * orders the other areas keep in the session state:
 *   item comments (mtop.wdetail.getItemRates) by rate type, a page at a time; an item without
 *     comments of that type answers NO_RATES;
 *   the chat status of sellers (mtop.ww.wwstatusbatch): a shop's nick is online, anyone else not;
 *   the shop's coupons (mtop.shop.queryShopbonus, applyShopbonus): each activity hands out total
 *     coupons, a buyer may take personLimitCount; the shop's promotions (its activities), its
 *     showcases (one a category of its items), the goods of showcases and of a list of ids;
 *   shop search (com.taobao.search.api.getShopList) and the wap goods search page (h5/search.htm);
 *   the item description (mtop.wdetail.getItemDesc) made of the item's title and pictures;
 *   the cart's order (com.taobao.mtop.cart.buildConfirmOrderInfo, createCartOrder) and the
 *     shopping bag's (mtop.trade.buildOrder, createOrder, obtainOrder): the lines (cart ids of
 *     CartApis's cart, or one item) grouped into one order a shop, to an address of the user
 *     (BuyApis's, by id, else the default), each shop's express or EMS fee (express within the
 *     seller's province or across, data/detail.json; EMS data/buy.json); creating takes the stock
 *     and the ordered cart lines and adds one unpaid order a shop to the user's orders (OrderApis).
 *     A confirmation whose lines changed before the order is created is refused (ORDER_CHANGED);
 *     obtainOrder answers again for the orderKey a createOrder gave;
 *   the ad reports (p4p cpc, cpm, cps track and its update): a plain stand-in of the ad service,
 *     each report is logged and confirmed, a click answers the url it goes on to.
 * Coupons handed out are counted on the server; what each buyer took is kept in the session's
 * per-user state under "bonus".
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BusinessApis {
    private static JsonObject data;
    private static JsonObject rates;
    /** Coupons handed out, by activity id. */
    private static final Map<String, Integer> ISSUED = new HashMap<String, Integer>();
    private static long nextOrderId;

    private BusinessApis() {
    }

    static void register() {
        data = LocalServer.data("business.json").getAsJsonObject();
        rates = LocalServer.data("detail.json").getAsJsonObject().getAsJsonObject("rates");
        ISSUED.clear();
        nextOrderId = 1;
        LocalServer.mtop("mtop.wdetail.getItemRates", BusinessApis::itemRates);
        LocalServer.mtop("mtop.ww.wwstatusbatch", BusinessApis::chatStatus);
        LocalServer.mtop("mtop.shop.queryShopbonus", BusinessApis::queryBonus);
        LocalServer.mtop("mtop.shop.applyShopbonus", BusinessApis::applyBonus);
        LocalServer.mtop("mtop.shop.getShopPromotion", BusinessApis::promotions);
        LocalServer.mtop("mtop.shop.getShowcaseList", BusinessApis::showcases);
        LocalServer.mtop("mtop.shop.getShowcaseItems", BusinessApis::showcaseItems);
        LocalServer.mtop("mtop.shop.getItemsByIds", BusinessApis::itemsByIds);
        LocalServer.mtop("com.taobao.search.api.getShopList", BusinessApis::shopSearch);
        LocalServer.file("h5/search.htm", BusinessApis::goodsSearch);
        LocalServer.mtop("mtop.wdetail.getItemDesc", BusinessApis::itemDesc);
        LocalServer.mtop("com.taobao.mtop.cart.buildConfirmOrderInfo", BusinessApis::cartConfirm);
        LocalServer.mtop("com.taobao.mtop.cart.createCartOrder", BusinessApis::cartCreate);
        LocalServer.mtop("mtop.trade.buildOrder", BusinessApis::bagBuild);
        LocalServer.mtop("mtop.trade.createOrder", BusinessApis::bagCreate);
        LocalServer.mtop("mtop.trade.obtainOrder", BusinessApis::bagObtain);
        for (String api : new String[] {"mtop.wdcmunion.sendCpcInfo", "mtop.wdcmunion.sendCpmInfo",
                "mtop.wdcmunion.cpsTrack", "mtop.wdcmunion.updateCpsTrack"}) {
            LocalServer.mtop(api, BusinessApis::adReport);
        }
    }

    // ---- item comments and chat status ----

    /** MTOP: a page (pageNo, pageSize) of the item's comments of a rate type (1 good, 0 neutral, -1 bad). */
    private static JsonElement itemRates(LocalServer.Req req) throws LocalServer.ApiError {
        String itemId = req.str("auctionNumId", "");
        if (LocalServer.catalogue().item(itemId) == null) {
            throw new LocalServer.ApiError("ITEM_NOT_FOUND", "宝贝不存在");
        }
        String type = req.str("rateType", "1");
        boolean withContent = "1".equals(req.str("hasRateContent"));
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : rates.has(itemId) ? rates.getAsJsonArray(itemId) : new JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (type.equals(text(r, "rateType", "1")) && (!withContent || !text(r, "rateContent", "").isEmpty())) {
                matched.add(r);
            }
        }
        if (matched.isEmpty()) {
            throw new LocalServer.ApiError("NO_RATES", "该宝贝暂无评价");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : Catalogue.page(matched, req.num("pageNo", 1), req.num("pageSize", 10))) {
            String nick = r.get("displayUserNick").getAsString();
            JsonObject skuMap = new JsonObject();
            for (String pair : text(r, "auctionSku", "").split(";")) {
                if (pair.contains(":")) {
                    skuMap.addProperty(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
                }
            }
            JsonObject c = obj("userId", "u" + r.get("id").getAsString(), "userNick", nick,
                    "userStar", text(r, "displayRateSum", "0"), "annoy", nick.contains("*") ? "1" : "0",
                    "rateType", type, "feedback", r.get("rateContent").getAsString(),
                    "feedbackDate", r.get("rateDate").getAsString(), "skuMap", skuMap);
            if (r.has("reply")) {
                c.addProperty("reply", r.get("reply").getAsString());
            }
            list.add(c);
        }
        return obj("total", String.valueOf(matched.size()), "rateList", list);
    }

    /** MTOP: the chat status of each nick of wwList (a JSON array): "1" for a shop's nick, else "0". */
    private static JsonElement chatStatus(LocalServer.Req req) {
        JsonArray list = new JsonArray();
        JsonArray nicks = req.arr("wwList");
        for (int i = 0; nicks != null && i < nicks.size(); i++) {
            String nick = nicks.get(i).getAsString();
            boolean seller = false;
            for (JsonElement s : LocalServer.catalogue().shops()) {
                seller |= nick.equals(s.getAsJsonObject().get("nick").getAsString());
            }
            list.add(obj("ww", nick, "status", seller ? "1" : "0"));
        }
        return obj("wwList", list);
    }

    // ---- shop: coupons, promotions, showcases, goods ----

    private static JsonObject bonus(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject bySeller = data.getAsJsonObject("bonus");
        String seller = req.str("sellerId", "");
        String id = req.str("activityId", "");
        for (JsonElement e : bySeller.has(seller) ? bySeller.getAsJsonArray(seller) : new JsonArray()) {
            if (id.equals(e.getAsJsonObject().get("activityId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new LocalServer.ApiError("BONUS_NOT_FOUND", "优惠券不存在");
    }

    /** The coupon as both coupon calls answer it: its terms and how many are left. */
    private static JsonObject coupon(JsonObject b) {
        String id = b.get("activityId").getAsString();
        int left = b.get("total").getAsInt() - ISSUED.getOrDefault(id, 0);
        return obj("activityId", id, "name", b.get("name").getAsString(), "discount", b.get("discount").getAsString(),
                "startTime", b.get("startTime").getAsString(), "endTime", b.get("endTime").getAsString(),
                "useCondition", b.get("useCondition").getAsString(), "leftCount", String.valueOf(left),
                "personLimitCount", String.valueOf(b.get("personLimitCount").getAsInt()));
    }

    /** MTOP: a coupon activity of the seller. */
    private static JsonElement queryBonus(LocalServer.Req req) throws LocalServer.ApiError {
        return coupon(bonus(req));
    }

    /** MTOP: the signed-in buyer takes a coupon of the activity, while any are left and within the buyer's limit. */
    @SuppressWarnings("unchecked")
    private static JsonElement applyBonus(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject b = bonus(req);
        String id = b.get("activityId").getAsString();
        Map<String, Integer> taken = (Map<String, Integer>) s.state.get("bonus");
        if (taken == null) {
            taken = new HashMap<String, Integer>();
            s.state.put("bonus", taken);
        }
        if (taken.getOrDefault(id, 0) >= b.get("personLimitCount").getAsInt()) {
            throw new LocalServer.ApiError("BONUS_LIMIT", "您已领取过该优惠券");
        }
        if (ISSUED.getOrDefault(id, 0) >= b.get("total").getAsInt()) {
            throw new LocalServer.ApiError("BONUS_EMPTY", "优惠券已领完");
        }
        taken.merge(id, 1, Integer::sum);
        ISSUED.merge(id, 1, Integer::sum);
        return coupon(b);
    }

    /** MTOP: the seller's coupon activities, at most count. */
    private static JsonElement promotions(LocalServer.Req req) {
        JsonObject bySeller = data.getAsJsonObject("bonus");
        String seller = req.str("sellerId", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : bySeller.has(seller) ? bySeller.getAsJsonArray(seller) : new JsonArray()) {
            if (list.size() < req.num("count", Long.MAX_VALUE)) {
                list.add(coupon(e.getAsJsonObject()));
            }
        }
        return obj("list", list);
    }

    private static JsonObject shopOfSeller(String sellerId) throws LocalServer.ApiError {
        for (JsonElement e : LocalServer.catalogue().shops()) {
            if (e.getAsJsonObject().get("sellerId").getAsString().equals(sellerId)) {
                return e.getAsJsonObject();
            }
        }
        throw new LocalServer.ApiError("SHOP_NOT_FOUND", "店铺不存在");
    }

    /** The shop's items by category, in the catalogue's order. */
    private static Map<String, List<JsonObject>> byCategory(JsonObject shop) {
        Map<String, List<JsonObject>> cases = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonElement e : LocalServer.catalogue().items()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("shop").getAsString().equals(shop.get("id").getAsString())) {
                cases.computeIfAbsent(item.get("category").getAsString(), k -> new ArrayList<JsonObject>()).add(item);
            }
        }
        return cases;
    }

    /** MTOP: the seller's showcases, one a category of its items; id "shopId-categoryId". */
    private static JsonElement showcases(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shopOfSeller(req.str("sellerId", ""));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byCategory(shop).entrySet()) {
            list.add(obj("showCaseId", shop.get("id").getAsString() + "-" + e.getKey(),
                    "title", LocalServer.catalogue().category(e.getKey()).get("name").getAsString(),
                    "count", String.valueOf(e.getValue().size())));
        }
        return obj("list", list);
    }

    /** MTOP: a page of the goods of the showcases in id (else showcaseId), comma separated. */
    private static JsonElement showcaseItems(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shopOfSeller(req.str("sellerId", ""));
        Map<String, List<JsonObject>> cases = byCategory(shop);
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (String id : req.str("id", req.str("showcaseId", "")).split(",")) {
            String prefix = shop.get("id").getAsString() + "-";
            if (id.startsWith(prefix) && cases.containsKey(id.substring(prefix.length()))) {
                matched.addAll(cases.get(id.substring(prefix.length())));
            }
        }
        return goods(matched, shop, req);
    }

    /** MTOP: a page of the seller's goods among itemIds, comma separated, in that order. */
    private static JsonElement itemsByIds(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject shop = shopOfSeller(req.str("sellerId", ""));
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (String id : req.str("itemIds", "").split(",")) {
            JsonObject item = LocalServer.catalogue().item(id.trim());
            if (item != null && item.get("shop").getAsString().equals(shop.get("id").getAsString())) {
                matched.add(item);
            }
        }
        return goods(matched, shop, req);
    }

    /** A page (currentPage, pageSize) of goods as the shop's item list gives them. */
    private static JsonElement goods(List<JsonObject> matched, JsonObject shop, LocalServer.Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject item : Catalogue.page(matched, req.num("currentPage", 1), req.num("pageSize", 10))) {
            list.add(obj("auctionId", item.get("id").getAsString(), "title", item.get("title").getAsString(),
                    "reservePrice", item.get("originalPrice").getAsString(), "salePrice", item.get("price").getAsString(),
                    "sold", String.valueOf(item.get("sales").getAsInt()), "picUrl", Catalogue.picture(item)));
        }
        return obj("totalResults", String.valueOf(matched.size()), "itemsArray", list,
                "shopTitle", shop.get("title").getAsString());
    }

    // ---- search ----

    /**
     * MTOP: a page (currentPage, pageSize) of the shops whose title, nick or item titles hold every
     * word of q; sort "shop_renqi" by collectors, "ratesum" by good rate, else the catalogue's order.
     * loc keeps the shops of that province. A shop's picUrl is its logo's path on the image host.
     */
    private static JsonElement shopSearch(LocalServer.Req req) {
        Catalogue cat = LocalServer.catalogue();
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : cat.shops()) {
            JsonObject shop = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(shop.get("title").getAsString()).append(' ').append(shop.get("nick").getAsString());
            for (JsonObject item : items(shop)) {
                text.append(' ').append(item.get("title").getAsString());
            }
            String loc = req.str("loc");
            if (containsWords(text.toString(), req.str("q")) && (loc == null || loc.isEmpty() || loc.equals(shop.get("prov").getAsString()))) {
                matched.add(shop);
            }
        }
        if ("shop_renqi".equals(req.str("sort"))) {
            matched.sort(Comparator.comparingInt(s -> -s.get("collectors").getAsInt()));
        } else if ("ratesum".equals(req.str("sort"))) {
            matched.sort(Comparator.comparingDouble(s -> -s.get("goodRate").getAsDouble()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : Catalogue.page(matched, req.num("currentPage", 1), req.num("pageSize", 10))) {
            StringBuilder biz = new StringBuilder();
            for (JsonObject item : items(shop)) {
                String name = cat.category(item.get("category").getAsString()).get("name").getAsString();
                if (biz.indexOf(name) < 0) {
                    biz.append(biz.length() > 0 ? " " : "").append(name);
                }
            }
            list.add(obj("title", shop.get("title").getAsString(), "picUrl", shop.get("logo").getAsString().replaceFirst("^img/", ""),
                    "location", shop.get("prov").getAsString() + " " + shop.get("city").getAsString(), "isb", "1",
                    "bShopType", shop.get("goodRate").getAsString(), "keyBiz", biz.toString(),
                    "shopAuctionSearch", "uid=" + shop.get("sellerId").getAsString(), "uid", shop.get("sellerId").getAsString()));
        }
        return obj("num", String.valueOf(matched.size()), "list", list);
    }

    /**
     * The wap goods search page: a page (page, n) of the items whose title holds every word of q,
     * priced from start_price to end_price; sort "bid" by price up, "_bid" down, "d" by sales.
     */
    private static JsonElement goodsSearch(LocalServer.Req req) {
        Catalogue cat = LocalServer.catalogue();
        double from = Double.parseDouble(req.str("start_price", "0"));
        double to = Double.parseDouble(req.str("end_price", String.valueOf(Double.MAX_VALUE)));
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonElement e : cat.items()) {
            JsonObject item = e.getAsJsonObject();
            double price = item.get("price").getAsDouble();
            if (containsWords(item.get("title").getAsString(), req.str("q")) && price >= from && price <= to) {
                matched.add(item);
            }
        }
        String sort = req.str("sort", "");
        if (sort.endsWith("bid")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(i -> i.get("price").getAsDouble());
            matched.sort(sort.startsWith("_") ? byPrice.reversed() : byPrice);
        } else if ("d".equals(sort)) {
            matched.sort(Comparator.comparingInt(i -> -i.get("sales").getAsInt()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : Catalogue.page(matched, req.num("page", 1), req.num("n", 10))) {
            JsonObject shop = cat.shop(item.get("shop").getAsString());
            list.add(obj("item_id", item.get("id").getAsString(), "title", item.get("title").getAsString(),
                    "price", item.get("price").getAsString(), "pic_path", Catalogue.picture(item),
                    "location", item.get("location").getAsString(), "sold", String.valueOf(item.get("sales").getAsInt()),
                    "userType", "1", "nick", shop.get("nick").getAsString(), "userId", shop.get("sellerId").getAsString()));
        }
        return obj("totalResults", String.valueOf(matched.size()), "itemsArray", list);
    }

    // ---- item description ----

    /** MTOP: the item's description, one page: its title as text, then its pictures. */
    private static JsonElement itemDesc(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject item = LocalServer.catalogue().item(req.str("item_num_id", ""));
        if (item == null) {
            throw new LocalServer.ApiError("ITEM_NOT_FOUND", "宝贝不存在");
        }
        StringBuilder page = new StringBuilder("<txt>").append(item.get("title").getAsString()).append("</txt>");
        for (JsonElement p : item.getAsJsonArray("pics")) {
            page.append("<img>").append(url(p.getAsString())).append("</img>");
        }
        JsonArray pages = new JsonArray();
        pages.add(page.toString());
        return obj("pages", pages);
    }

    // ---- orders of the cart and of the shopping bag ----

    /** One line to order: an item (and SKU) in a quantity, from the cart (cartId) or not. */
    private static final class Line {
        String cartId = "";
        JsonObject item;
        JsonObject sku;
        long quantity;

        JsonObject priced() {
            return sku != null ? sku : item;
        }

        BigDecimal price() {
            return new BigDecimal(priced().get("price").getAsString());
        }
    }

    /** A line for the item (SKU "0" or none: the item itself); refused when it cannot be bought. */
    private static Line line(String itemId, String skuId, long quantity) throws LocalServer.ApiError {
        Line l = new Line();
        l.item = LocalServer.catalogue().item(itemId);
        l.quantity = quantity;
        if (l.item == null) {
            throw new LocalServer.ApiError("ITEM_NOT_EXIST", "商品已失效");
        }
        for (JsonElement e : l.item.has("skus") && !"0".equals(skuId) ? l.item.getAsJsonArray("skus") : new JsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(skuId)) {
                l.sku = e.getAsJsonObject();
            }
        }
        if (skuId != null && !skuId.isEmpty() && !"0".equals(skuId) && l.sku == null) {
            throw new LocalServer.ApiError("SKU_NOT_EXIST", "商品规格已失效");
        }
        if (quantity < 1 || quantity > l.priced().get("stock").getAsLong()) {
            throw new LocalServer.ApiError("QUANTITY_OVER_STOCK", l.item.get("title").getAsString() + " 库存不足");
        }
        return l;
    }

    /** The user's cart lines (CartApis's cart) of "id,id,..."; a missing one is refused. */
    private static List<Line> cartLines(LocalServer.Session s, String cartIds) throws LocalServer.ApiError {
        List<Line> lines = new ArrayList<Line>();
        List<?> cart = (List<?>) s.state.get("cart");
        for (String id : cartIds.split(",")) {
            Line found = null;
            for (Object o : cart != null ? cart : new ArrayList<Object>()) {
                CartApis.Entry e = (CartApis.Entry) o;
                if (e.cartId.equals(id.trim())) {
                    found = line(e.itemId, e.skuId, e.quantity);
                    found.cartId = id.trim();
                }
            }
            if (found == null) {
                throw new LocalServer.ApiError("CART_ID_NOT_EXIST", "购物车中没有该商品");
            }
            lines.add(found);
        }
        return lines;
    }

    /** The user's address (BuyApis's) of the id, else the default one, else the first. */
    @SuppressWarnings("unchecked")
    private static JsonObject address(LocalServer.Session s, String id) throws LocalServer.ApiError {
        List<JsonObject> list = (List<JsonObject>) s.state.get("addresses");
        JsonObject found = null;
        for (JsonObject a : list != null ? list : new ArrayList<JsonObject>()) {
            if (id != null && !id.isEmpty() ? a.get("deliverId").getAsString().equals(id)
                    : found == null || "1".equals(text(a, "status", ""))) {
                found = a;
            }
        }
        if (found == null) {
            throw new LocalServer.ApiError("NO_DELIVERY_ADDRESS", "请选择收货地址");
        }
        return found;
    }

    /** The lines by shop, in the order the shops first appear. */
    private static Map<String, List<Line>> byShop(List<Line> lines) {
        Map<String, List<Line>> shops = new LinkedHashMap<String, List<Line>>();
        for (Line l : lines) {
            shops.computeIfAbsent(l.item.get("shop").getAsString(), k -> new ArrayList<Line>()).add(l);
        }
        return shops;
    }

    /** The shop's fee to the address: "ems", or express within the seller's province or across. */
    private static BigDecimal fee(String shopId, JsonObject address, String mode) {
        if ("ems".equals(mode)) {
            return new BigDecimal(LocalServer.data("buy.json").getAsJsonObject().get("emsFee").getAsString());
        }
        String prov = LocalServer.catalogue().shop(shopId).get("prov").getAsString();
        JsonObject fees = LocalServer.data("detail.json").getAsJsonObject().getAsJsonObject("fees");
        return new BigDecimal(fees.get(address.get("province").getAsString().startsWith(prov)
                ? "sameProvince" : "otherProvince").getAsString());
    }

    private static BigDecimal subtotal(List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) {
            sum = sum.add(l.price().multiply(BigDecimal.valueOf(l.quantity)));
        }
        return sum;
    }

    /** "6001:1,2;6003:3": the shops and their cart lines (or item ids), what a confirmation was made of. */
    private static String orderInfo(Map<String, List<Line>> shops) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Line>> e : shops.entrySet()) {
            sb.append(sb.length() > 0 ? ";" : "").append(e.getKey()).append(':');
            for (int i = 0; i < e.getValue().size(); i++) {
                Line l = e.getValue().get(i);
                sb.append(i > 0 ? "," : "").append(l.cartId.isEmpty() ? l.item.get("id").getAsString() : l.cartId);
            }
        }
        return sb.toString();
    }


    /**
     * Creates one unpaid order a shop (OrderApis's form), takes the stock and the ordered cart
     * lines; mode gives each shop's delivery ("express" when it gives none). Returns the orders.
     */
    private static List<JsonObject> placeOrders(LocalServer.Session s, List<Line> lines, JsonObject address,
            Map<String, String> mode, String memo) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<Line>> shop : byShop(lines).entrySet()) {
            JsonArray items = new JsonArray();
            for (Line l : shop.getValue()) {
                JsonObject item = obj("itemId", l.item.get("id").getAsString(), "quantity", l.quantity,
                        "price", l.price().setScale(2).toPlainString());
                if (l.sku != null) {
                    item.addProperty("skuId", l.sku.get("id").getAsString());
                }
                items.add(item);
                l.priced().addProperty("stock", l.priced().get("stock").getAsLong() - l.quantity);
            }
            String id = now.substring(0, 10).replace("-", "") + String.format(Locale.US, "9%03d", nextOrderId++);
            JsonObject order = obj("orderId", id, "status", "WAIT_BUYER_PAY", "shop", shop.getKey(),
                    "postFee", fee(shop.getKey(), address, mode.getOrDefault(shop.getKey(), "express")).toPlainString(),
                    "items", items, "address", obj("receiverName", text(address, "fullName", ""),
                            "phone", text(address, "mobile", ""), "address", (text(address, "province", "") + " "
                                    + text(address, "city", "") + " " + text(address, "area", "") + " "
                                    + text(address, "addressDetail", "")).trim(), "postCode", text(address, "post", "")),
                    "memo", memo, "createTime", now, "payTime", "", "sendTime", "", "confirmTime", "",
                    "alipayNo", id + "88");
            OrderApis.orders(s).add(0, order);
            orders.add(order);
        }
        List<?> cart = (List<?>) s.state.get("cart");
        for (Line l : lines) {
            if (cart != null && !l.cartId.isEmpty()) {
                cart.removeIf(e -> ((CartApis.Entry) e).cartId.equals(l.cartId));
            }
        }
        return orders;
    }

    private static String ids(List<JsonObject> orders, String key) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject o : orders) {
            sb.append(sb.length() > 0 ? "," : "").append(o.get(key).getAsString());
        }
        return sb.toString();
    }

    /**
     * MTOP: the confirmation of cart lines (cartIds) to an address (addressId, else the default):
     * one order a shop with its lines, total and delivery choices (express first).
     */
    private static JsonElement cartConfirm(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("addressId"));
        Map<String, List<Line>> shops = byShop(cartLines(s, req.str("cartIds", "")));
        JsonArray orders = new JsonArray();
        int seq = 0;
        for (Map.Entry<String, List<Line>> shop : shops.entrySet()) {
            JsonObject catalogueShop = LocalServer.catalogue().shop(shop.getKey());
            BigDecimal express = fee(shop.getKey(), address, "express");
            JsonArray items = new JsonArray();
            for (Line l : shop.getValue()) {
                items.add(obj("cartItemDisplayPart", obj("title", l.item.get("title").getAsString(),
                                "pic", Catalogue.picture(l.item), "promPrice", l.price().toPlainString(),
                                "quantity", String.valueOf(l.quantity), "skuInfo", Catalogue.skuText(l.item, l.sku, " ")),
                        "cartItemHiddenPart", obj("cartId", l.cartId, "itemId", l.item.get("id").getAsString(),
                                "skuId", l.sku != null ? l.sku.get("id").getAsString() : "0",
                                "oldPrice", l.item.get("originalPrice").getAsString())));
            }
            JsonArray posts = new JsonArray();
            posts.add(obj("mode", "express", "name", "快递", "postFee", express.toPlainString()));
            posts.add(obj("mode", "ems", "name", "EMS", "postFee", fee(shop.getKey(), address, "ems").toPlainString()));
            JsonObject hidden = new JsonObject();
            hidden.addProperty(shop.getKey() + ":express|seq", String.valueOf(++seq));
            orders.add(obj("cartConfig", obj("id", shop.getKey(), "name", catalogueShop.get("title").getAsString(), "type", "0"),
                    "cartOrderLevelPart", obj("cartOrderDisplayPart", obj("orderTotalPrice",
                            subtotal(shop.getValue()).add(express).toPlainString(), "orderPromDesc", ""),
                            "cartOrderHiddenData", obj("attributes", hidden)),
                    "cartOrderPostPart", obj("orderPostInfoPart", posts.get(0), "orderPostInfoPartList", posts),
                    "cartItemManifestPartList", items));
        }
        JsonObject manifest = obj("cartAllOrderHiddenData", obj("attributes", obj("cartIds", req.str("cartIds", ""),
                "orderInfoString", orderInfo(shops))));
        return obj("confirmOrderInfo", obj("addressPart", address, "cartOrderManifestPartList", orders,
                "manifestPart", manifest));
    }

    /**
     * MTOP: creates the orders of a confirmation: its cartIds and orderInfoString, the address
     * (addressId) and each shop's delivery ("<shop>:express|post" = express or ems).
     */
    private static JsonElement cartCreate(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("addressId"));
        List<Line> lines = cartLines(s, req.str("cartIds", ""));
        if (!orderInfo(byShop(lines)).equals(req.str("orderInfoString"))) {
            throw new LocalServer.ApiError("ORDER_CHANGED", "订单信息已变化，请重新确认");
        }
        Map<String, String> mode = new HashMap<String, String>();
        for (String shop : byShop(lines).keySet()) {
            mode.put(shop, req.str(shop + ":express|post", "express"));
        }
        List<JsonObject> orders = placeOrders(s, lines, address, mode, "");
        return obj("orderIds", obj("bizOrderIds", ids(orders, "orderId"), "alipayOrderIds", ids(orders, "alipayNo")));
    }

    /**
     * MTOP: the shopping bag's order (iType "1") of cart lines (cartIds) or of one item (itemId,
     * skuId, quantity) to an address (deliveryId, else the default): one trade group, one order a
     * shop; tradeHidden holds what the order is made of and comes back with createOrder.
     */
    private static JsonElement bagBuild(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("deliveryId"));
        String cartIds = req.str("cartIds", "");
        List<Line> lines = !cartIds.isEmpty() ? cartLines(s, cartIds)
                : Collections.singletonList(line(req.str("itemId", ""), req.str("skuId", "0"), req.num("quantity", 1)));
        JsonArray orderGroups = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, List<Line>> shop : byShop(lines).entrySet()) {
            String shopName = LocalServer.catalogue().shop(shop.getKey()).get("title").getAsString();
            JsonArray cells = new JsonArray();
            for (Line l : shop.getValue()) {
                cells.add(obj("title", l.item.get("title").getAsString(), "sku", Catalogue.skuText(l.item, l.sku, " "),
                        "sPrice", l.price().toPlainString(), "tPrice", l.price().multiply(BigDecimal.valueOf(l.quantity)).toPlainString(),
                        "oPrice", l.item.get("originalPrice").getAsString(), "quantity", String.valueOf(l.quantity),
                        "maxAmount", String.valueOf(l.priced().get("stock").getAsLong()), "shopName", shopName));
            }
            total = total.add(subtotal(shop.getValue())).add(fee(shop.getKey(), address, "express"));
            orderGroups.add(obj("orderId", shop.getKey(), "insureType", "0", "itemCell", cells));
        }
        JsonObject hidden = obj("orderInfoString", orderInfo(byShop(lines)));
        if (!cartIds.isEmpty()) {
            hidden.addProperty("cartIds", cartIds);
        }
        JsonArray tradeGroups = new JsonArray();
        tradeGroups.add(obj("groupId", "1", "groupPrice", total.toPlainString(), "groupTitle", "", "orderGroup", orderGroups));
        return obj("iType", "1", "realData", obj("checkCode", "", "tradeHidden", hidden, "address", address,
                "tradeGroup", tradeGroups));
    }

    /**
     * MTOP: creates the orders of a shopping-bag build: its cart lines (cartIds) or item (itemId,
     * skuId, quantity), to the address (addressId) by the delivery (shipping); orderInfoString
     * must still match. The answer has an orderKey that obtainOrder answers again for.
     */
    @SuppressWarnings("unchecked")
    private static JsonElement bagCreate(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("addressId"));
        String cartIds = req.str("cartIds", "");
        List<Line> lines = !cartIds.isEmpty() ? cartLines(s, cartIds)
                : Collections.singletonList(line(req.str("itemId", ""), req.str("skuId", "0"), req.num("quantity", 1)));
        if (!orderInfo(byShop(lines)).equals(req.str("orderInfoString"))) {
            throw new LocalServer.ApiError("ORDER_CHANGED", "订单信息已变化，请重新确认");
        }
        Map<String, String> mode = new HashMap<String, String>();
        for (String shop : byShop(lines).keySet()) {
            mode.put(shop, req.str("shipping", "express"));
        }
        List<JsonObject> orders = placeOrders(s, lines, address, mode, req.str("memo", ""));
        String key = "OK" + orders.get(0).get("orderId").getAsString();
        JsonObject answer = obj("buyerNumId", s.userId, "bizOrderId", ids(orders, "orderId"),
                "alipayOrderId", ids(orders, "alipayNo"), "secrityPay", "true", "nextUrl", "", "orderKey", key);
        Map<String, JsonObject> made = (Map<String, JsonObject>) s.state.computeIfAbsent("orderKeys", k -> new HashMap<String, JsonObject>());
        made.put(key, answer);
        return answer;
    }

    /** MTOP: the orders a createOrder made, by the orderKey it answered. */
    @SuppressWarnings("unchecked")
    private static JsonElement bagObtain(LocalServer.Req req) throws LocalServer.ApiError {
        Map<String, JsonObject> made = (Map<String, JsonObject>) req.session().state.get("orderKeys");
        JsonObject answer = made == null ? null : made.get(req.str("orderKey", ""));
        if (answer == null) {
            throw new LocalServer.ApiError("ORDER_NOT_FOUND", "订单不存在");
        }
        return answer;
    }

    // ---- ad reports (stand-in) ----

    /** MTOP: logs the report; a click (cpc) answers the url in e as the one to go on to. */
    private static JsonElement adReport(LocalServer.Req req) {
        System.out.println("ad report " + req.api + ": " + req.data);
        return obj("result", "mtop.wdcmunion.sendCpcInfo".equals(req.api) ? req.str("e", "") : "ok");
    }

    // ---- helpers ----

    private static List<JsonObject> items(JsonObject shop) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : LocalServer.catalogue().items()) {
            if (e.getAsJsonObject().get("shop").getAsString().equals(shop.get("id").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean containsWords(String text, String keyword) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : (keyword == null ? "" : keyword).toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(w)) {
                return false;
            }
        }
        return true;
    }



    private static String text(JsonObject o, String key, String def) {
        return o.has(key) ? o.get(key).getAsString() : def;
    }
}
