/*
 * Part of the local stand-in for the shop's remote services: placing an order. The buyer's
 * delivery addresses (list, add, edit, delete, set default), the order confirmation of the cart
 * or of one item (Ya tmallOrder.query, MTOP mtop.trade.queryTradeBuy) with its shops, delivery
 * choices and fees, promotions, invoice, insurance, points and e-ticket fields, the order
 * creation (Ya tmallOrder.create, MTOP mtop.trade.createTradeOrder) that checks the stock, takes
 * it, empties the ordered cart lines and adds one order a shop to the user's orders (OrderApis),
 * and the check of created orders before the pay step (Ya order.check).
 *
 * Addresses live in LocalServer.Session.state under "addresses" (List<JsonObject>: deliverId,
 * fullName, mobile, post, divisionCode, province, city, area, addressDetail, status "1" for the
 * default). Prices come from data/catalogue.json; express fees from data/detail.json (within the
 * seller's province or across); the rest from data/buy.json. An order reaching the free-shipping
 * threshold gets its express free (MTOP) or a shop promotion worth the express fee (Ya). The points
 * an order uses come off the user's balance (AccountApis).
 *
 * Error codes the order screen acts on: ADDRESS_EMPTY (no address yet: the address editor), Ya -1
 * (no such address: the address list), Ya -150 (the cart lines were ordered already: the created
 * orders are checked and paid), "check code err" (a wrong check code).
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class BuyApis {
    /** One line to order: an item (and SKU) in a quantity, from the cart or bought at once. */
    private static final class Line {
        String cartId = "";
        String itemId;
        String skuId;
        long quantity;
        JsonObject item;
        JsonObject sku;
        /** Why the line cannot be ordered; null when it can. */
        String invalid;
    }

    private static JsonObject data;
    private static long nextAddressId;
    private static long nextOrderId;

    private BuyApis() {
    }

    static void register() {
        data = LocalServer.data("buy.json").getAsJsonObject();
        nextAddressId = 1;
        nextOrderId = 1;
        LocalServer.mtop("com.taobao.mtop.deliver.getAddressList", BuyApis::addressList);
        LocalServer.mtop("com.taobao.mtop.deliver.createAddress", BuyApis::createAddress);
        LocalServer.mtop("com.taobao.mtop.deliver.editAddress", BuyApis::editAddress);
        LocalServer.mtop("com.taobao.mtop.deliver.deleteAddress", BuyApis::deleteAddress);
        LocalServer.mtop("com.taobao.mtop.deliver.editAddressStatus", BuyApis::setDefault);
        LocalServer.ya("tmallOrder.query", BuyApis::query);
        LocalServer.ya("tmallOrder.create", BuyApis::create);
        LocalServer.ya("order.check", BuyApis::check);
        LocalServer.mtop("mtop.trade.queryTradeBuy", BuyApis::queryTradeBuy);
        LocalServer.mtop("mtop.trade.createTradeOrder", BuyApis::createTradeOrder);
    }

    // ---- addresses ----

    @SuppressWarnings("unchecked")
    private static List<JsonObject> addresses(LocalServer.Session s) {
        List<JsonObject> list = (List<JsonObject>) s.state.get("addresses");
        if (list == null) {
            list = new ArrayList<JsonObject>();
            s.state.put("addresses", list);
        }
        return list;
    }

    private static JsonObject address(LocalServer.Session s, String id, String code) throws LocalServer.ApiError {
        for (JsonObject a : addresses(s)) {
            if (a.get("deliverId").getAsString().equals(id)) {
                return a;
            }
        }
        throw new LocalServer.ApiError(code, "请选择收货地址");
    }

    /** MTOP: the user's addresses; none yet is an error the order screen answers with the editor. */
    private static JsonElement addressList(LocalServer.Req req) throws LocalServer.ApiError {
        List<JsonObject> list = addresses(req.session());
        if (list.isEmpty()) {
            throw new LocalServer.ApiError("ADDRESS_EMPTY", "您还没有收货地址");
        }
        JsonArray array = new JsonArray();
        for (JsonObject a : list) {
            array.add(a);
        }
        return obj("addressList", array);
    }

    /** MTOP: a new address; the first one becomes the default. */
    private static JsonElement createAddress(LocalServer.Req req) throws LocalServer.ApiError {
        List<JsonObject> list = addresses(req.session());
        JsonObject a = obj("deliverId", String.valueOf(nextAddressId++), "status", list.isEmpty() ? "1" : "0");
        fill(a, req);
        list.add(a);
        return obj("addressId", a.get("deliverId").getAsString());
    }

    private static JsonElement editAddress(LocalServer.Req req) throws LocalServer.ApiError {
        fill(address(req.session(), req.str("deliverId", ""), "DELIVERY_ADDRESS_ERROR"), req);
        return new JsonObject();
    }

    /** MTOP: removes an address; if it was the default, the first one left takes its place. */
    private static JsonElement deleteAddress(LocalServer.Req req) throws LocalServer.ApiError {
        List<JsonObject> list = addresses(req.session());
        JsonObject a = address(req.session(), req.str("deliverId", ""), "DELIVERY_ADDRESS_ERROR");
        list.remove(a);
        if ("1".equals(a.get("status").getAsString()) && !list.isEmpty()) {
            list.get(0).addProperty("status", "1");
        }
        return new JsonObject();
    }

    private static JsonElement setDefault(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject chosen = address(req.session(), req.str("deliverId", ""), "DELIVERY_ADDRESS_ERROR");
        for (JsonObject a : addresses(req.session())) {
            a.addProperty("status", a == chosen ? "1" : "0");
        }
        return new JsonObject();
    }

    /** Checks and copies the fields of an address form; the division code gives the names. */
    private static void fill(JsonObject a, LocalServer.Req req) throws LocalServer.ApiError {
        String code = req.str("divisionCode", "");
        String province = code.length() == 6 ? division(code.substring(0, 2) + "0000") : "";
        if (req.str("fullName", "").trim().isEmpty() || req.str("addressDetail", "").trim().isEmpty()
                || province.isEmpty() || division(code).isEmpty()) {
            throw new LocalServer.ApiError("PARAM_ERROR", "收货地址信息不完整");
        }
        a.addProperty("fullName", req.str("fullName"));
        a.addProperty("mobile", req.str("mobile", ""));
        a.addProperty("post", req.str("post", ""));
        a.addProperty("addressDetail", req.str("addressDetail"));
        a.addProperty("divisionCode", code);
        a.addProperty("province", province);
        a.addProperty("city", code.endsWith("0000") ? "" : division(code.substring(0, 4) + "00"));
        a.addProperty("area", code.endsWith("00") ? "" : division(code));
    }

    private static String division(String code) {
        JsonElement name = data.getAsJsonObject("divisions").get(code);
        return name == null ? "" : name.getAsString();
    }

    // ---- the lines of an order ----

    /** The item (and SKU) of a line with its price and stock checked; invalid says what is wrong. */
    private static Line line(String itemId, String skuId, long quantity) {
        Line l = new Line();
        l.itemId = itemId;
        l.skuId = skuId == null || skuId.isEmpty() ? "0" : skuId;
        l.quantity = quantity;
        l.item = LocalServer.catalogue().item(itemId);
        if (l.item == null) {
            l.invalid = "商品已失效";
            return l;
        }
        for (int i = 0; !"0".equals(l.skuId) && l.item.has("skus") && i < l.item.getAsJsonArray("skus").size(); i++) {
            JsonObject s = l.item.getAsJsonArray("skus").get(i).getAsJsonObject();
            if (s.get("id").getAsString().equals(l.skuId)) {
                l.sku = s;
            }
        }
        if (!"0".equals(l.skuId) && l.sku == null) {
            l.invalid = "商品规格已失效";
        } else if (quantity < 1 || quantity > stock(l)) {
            l.invalid = "库存不足";
        }
        return l;
    }

    private static long stock(Line l) {
        return (l.sku != null ? l.sku : l.item).get("stock").getAsLong();
    }

    private static BigDecimal unitPrice(Line l) {
        return new BigDecimal((l.sku != null ? l.sku : l.item).get("price").getAsString());
    }

    private static BigDecimal linePrice(Line l) {
        return unitPrice(l).multiply(BigDecimal.valueOf(l.quantity));
    }

    /** The cart's lines for "id,id,..." (the cart is CartApis's). */
    @SuppressWarnings("unchecked")
    private static List<Line> cartLines(LocalServer.Session s, String cartIds) {
        List<Line> lines = new ArrayList<Line>();
        List<CartApis.Entry> cart = (List<CartApis.Entry>) s.state.get("cart");
        for (String id : cartIds.split(",")) {
            for (int i = 0; cart != null && i < cart.size(); i++) {
                if (cart.get(i).cartId.equals(id.trim())) {
                    Line l = line(cart.get(i).itemId, cart.get(i).skuId, cart.get(i).quantity);
                    l.cartId = id.trim();
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    private static String shopId(Line l) {
        return l.item.get("shop").getAsString();
    }

    /** The lines by shop, in the order the shops first appear. */
    private static Map<String, List<Line>> byShop(List<Line> lines) {
        Map<String, List<Line>> shops = new LinkedHashMap<String, List<Line>>();
        for (Line l : lines) {
            if (!shops.containsKey(shopId(l))) {
                shops.put(shopId(l), new ArrayList<Line>());
            }
            shops.get(shopId(l)).add(l);
        }
        return shops;
    }

    private static BigDecimal subtotal(List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) {
            sum = sum.add(linePrice(l));
        }
        return sum;
    }

    /** Express within the seller's province or across (detail.json), or EMS. */
    private static BigDecimal fee(String shopId, JsonObject address, String shipping) {
        if ("ems".equals(shipping)) {
            return new BigDecimal(data.get("emsFee").getAsString());
        }
        String prov = LocalServer.catalogue().shop(shopId).get("prov").getAsString();
        JsonObject fees = LocalServer.data("detail.json").getAsJsonObject().getAsJsonObject("fees");
        return new BigDecimal(fees.get(address.get("province").getAsString().startsWith(prov)
                ? "sameProvince" : "otherProvince").getAsString());
    }

    private static boolean freeShipping(List<Line> lines) {
        return subtotal(lines).compareTo(new BigDecimal(data.getAsJsonObject("freeShipping").get("threshold").getAsString())) >= 0;
    }

    private static long cents(BigDecimal yuan) {
        return yuan.movePointRight(2).longValue();
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }


    // ---- Ya: the cart or one item ----

    /**
     * Ya: the order of cart lines (useCart, cartIds) or of one item (itemId, skuId, amount) to an
     * address (deliveryId): one promotion group a shop; lines that cannot be bought are listed
     * apart.
     */
    private static JsonElement query(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("deliveryId", ""), "-1");
        List<Line> lines = "true".equals(req.str("useCart")) ? cartLines(s, req.str("cartIds", ""))
                : Collections.singletonList(line(req.str("itemId", ""), req.str("skuId", "0"), req.num("amount", 1)));
        List<Line> valid = new ArrayList<Line>();
        JsonArray invalid = new JsonArray();
        for (Line l : lines) {
            if (l.invalid == null) {
                valid.add(l);
            } else {
                invalid.add(obj("title", l.item != null ? l.item.get("title").getAsString() : l.itemId,
                        "image", l.item != null ? url(l.item.getAsJsonArray("pics").get(0).getAsString()) : "",
                        "shopTitle", l.item != null ? LocalServer.catalogue().shop(shopId(l)).get("title").getAsString() : "",
                        "count", String.valueOf(l.quantity), "quantity", String.valueOf("库存不足".equals(l.invalid) ? stock(l) : 0),
                        "desc", l.invalid));
            }
        }
        long usable = AccountApis.userPoints(s);
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Line>> shop : byShop(valid).entrySet()) {
            BigDecimal express = fee(shop.getKey(), address, "express");
            JsonArray promos = new JsonArray();
            if (freeShipping(shop.getValue())) {
                promos.add(obj("id", "FREE" + shop.getKey(), "title", data.getAsJsonObject("freeShipping").get("title").getAsString(),
                        "discount", cents(express), "selected", true));
            }
            JsonArray items = new JsonArray();
            for (Line l : shop.getValue()) {
                items.add(obj("cartId", l.cartId, "itemId", l.itemId, "skuId", Long.parseLong(l.skuId),
                        "sellerId", Long.parseLong(LocalServer.catalogue().shop(shop.getKey()).get("sellerId").getAsString()),
                        "title", l.item.get("title").getAsString(), "pic", url(l.item.getAsJsonArray("pics").get(0).getAsString()),
                        "sku", Catalogue.skuText(l.item, l.sku, " "), "quantity", l.quantity, "salePrice", cents(unitPrice(l)), "totalPrice", cents(linePrice(l))));
            }
            long earn = subtotal(shop.getValue()).longValue();
            JsonObject main = items.get(0).getAsJsonObject();
            main.add("delivery", obj("postagesStyle", "", "postages", postages(express)));
            main.add("invoice", obj("available", true, "title", "", "type", "", "types", data.get("invoiceTypes")));
            main.add("insurances", data.get("insurances"));
            main.add("itemPoint", obj("usablePoint", Math.min(usable, earn), "obtainPoint", earn));
            usable -= Math.min(usable, earn);
            JsonObject group = obj("groupId", shop.getKey(), "groupType", "shop", "gradeMessage", "",
                    "groupTitle", LocalServer.catalogue().shop(shop.getKey()).get("title").getAsString(),
                    "groupPrice", cents(subtotal(shop.getValue())), "discount", 0, "extInfo_promos", promos);
            group.add("orderGroup", array(obj("title", LocalServer.catalogue().shop(shop.getKey()).get("title").getAsString(),
                    "memo", "", "items", items)));
            groups.add(group);
        }
        JsonObject result = obj("promotionGroups", groups,
                "addresses", array(obj("fullName", address.get("fullName").getAsString(), "selected", true)),
                "pointInfo", obj("totalPoint", AccountApis.userPoints(s), "insureThreshold", -1),
                "payInfo", obj("paySubMode", "NORMAL", "helpPay", true));
        result.add("invalidItems", invalid.size() > 0 ? array(obj("items", invalid)) : new JsonArray());
        return result;
    }

    private static JsonArray postages(BigDecimal express) {
        return array(obj("value", "express", "message", "快递 " + yuan(express) + "元", "postFee", yuan(express), "selected", true),
                obj("value", "ems", "message", "EMS " + data.get("emsFee").getAsString() + "元", "postFee", data.get("emsFee").getAsString()));
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) {
            a.add(e);
        }
        return a;
    }

    /**
     * Ya: creates one order a shop from the items confirmed (each with its cartId or itemId,
     * skuId, quantity and the shop's choices: transport, shopPromoIds, memo). Cart lines are taken
     * out of the cart; cart lines no longer there mean the order was placed already (-150).
     */
    private static JsonElement create(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        JsonObject address = address(s, req.str("deliveryId", ""), "-1");
        JsonArray items = req.arr("items");
        boolean useCart = "true".equals(req.str("useCart"));
        List<Line> lines = new ArrayList<Line>();
        Map<String, JsonObject> choices = new LinkedHashMap<String, JsonObject>();
        for (int i = 0; items != null && i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            List<Line> found = useCart ? cartLines(s, it.get("cartId").getAsString())
                    : Collections.singletonList(line(it.get("itemId").getAsString(),
                            it.get("skuId").getAsString(), it.get("quantity").getAsLong()));
            if (found.isEmpty()) {
                throw new LocalServer.ApiError("-150", "订单已提交，请勿重复提交");
            }
            if (found.get(0).invalid != null) {
                return obj("success", false, "errorContent", obj("errorCode", "QUANTITY_OVER_STOCK",
                        "errorMessage", found.get(0).item != null ? found.get(0).item.get("title").getAsString() + " " + found.get(0).invalid
                                : found.get(0).invalid));
            }
            lines.add(found.get(0));
            if (!choices.containsKey(shopId(found.get(0)))) {
                choices.put(shopId(found.get(0)), it);
            }
        }
        if (lines.isEmpty()) {
            throw new LocalServer.ApiError("-2", "请选择要购买的商品");
        }
        JsonArray orderIds = new JsonArray();
        JsonArray payIds = new JsonArray();
        long points = req.num("mallPoints", 0);
        for (Map.Entry<String, List<Line>> shop : byShop(lines).entrySet()) {
            JsonObject choice = choices.get(shop.getKey());
            BigDecimal postFee = fee(shop.getKey(), address, text(choice, "transport"));
            if (text(choice, "shopPromoIds").equals("FREE" + shop.getKey()) && freeShipping(shop.getValue())) {
                postFee = postFee.subtract(fee(shop.getKey(), address, "express")).max(BigDecimal.ZERO);
            }
            JsonObject order = order(s, shop.getKey(), shop.getValue(), postFee, address, text(choice, "memo"));
            // shared out as query offers them: each shop at most its subtotal, the rest to the next
            long used = Math.min(points, subtotal(shop.getValue()).longValue());
            if (used > 0) {
                order.addProperty("points", used);
                AccountApis.spend(s, used);
                points -= used;
            }
            orderIds.add(order.get("orderId").getAsString());
            payIds.add(order.get("alipayNo").getAsString());
        }
        if (useCart) {
            List<?> cart = (List<?>) s.state.get("cart");
            for (Line l : lines) {
                cart.removeIf(e -> ((CartApis.Entry) e).cartId.equals(l.cartId));
            }
        }
        return obj("success", true, "orderIds", orderIds, "alipayTradeIds", payIds, "payPhaseId", 0,
                "agentPayUrl", "true".equals(req.str("agentPay")) ? url("h5/agentpay.html") : "");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Adds an unpaid order to the user's orders and takes its items out of the stock. */
    private static JsonObject order(LocalServer.Session s, String shopId, List<Line> lines, BigDecimal postFee,
            JsonObject address, String memo) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        JsonArray items = new JsonArray();
        for (Line l : lines) {
            JsonObject item = obj("itemId", l.itemId, "quantity", l.quantity, "price", yuan(unitPrice(l)));
            if (l.sku != null) {
                item.addProperty("skuId", l.skuId);
            }
            items.add(item);
            (l.sku != null ? l.sku : l.item).addProperty("stock", stock(l) - l.quantity);
        }
        String id = day + String.format(Locale.US, "%04d", nextOrderId++);
        JsonObject order = obj("orderId", id, "status", "WAIT_BUYER_PAY", "shop", shopId, "postFee", yuan(postFee),
                "items", items, "address", obj("receiverName", address.get("fullName").getAsString(),
                        "phone", address.get("mobile").getAsString(),
                        "address", (address.get("province").getAsString() + " " + address.get("city").getAsString() + " "
                                + address.get("area").getAsString() + " " + address.get("addressDetail").getAsString()).trim(),
                        "postCode", address.get("post").getAsString()),
                "memo", memo, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                "payTime", "", "sendTime", "", "confirmTime", "", "alipayNo", id + "11" + (1000 + new Random().nextInt(9000)));
        OrderApis.orders(s).add(0, order);
        return order;
    }

    /** Ya: the pay numbers of the user's unpaid orders that hold any of the items (ids "1,2"). */
    private static JsonElement check(LocalServer.Req req) throws LocalServer.ApiError {
        List<String> ids = Arrays.asList(req.str("ids", "").split(","));
        JsonArray orders = new JsonArray();
        for (JsonObject o : OrderApis.orders(req.session())) {
            boolean holds = false;
            for (JsonElement item : o.getAsJsonArray("items")) {
                holds |= ids.contains(item.getAsJsonObject().get("itemId").getAsString());
            }
            if (holds && "WAIT_BUYER_PAY".equals(o.get("status").getAsString())) {
                orders.add(obj("bizId", o.get("orderId").getAsString(), "payId", o.get("alipayNo").getAsString(), "payPhaseId", 0));
            }
        }
        return obj("orders", orders);
    }

    // ---- MTOP: one item at once ----

    /** Whether buy.json's list (virtualItems, checkCodeItems) holds the item. */
    static boolean listed(String list, String itemId) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsString().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    private static Line checked(LocalServer.Req req) throws LocalServer.ApiError {
        Line l = line(req.str("itemId", ""), req.str("skuId", "0"), req.num("quantity", 1));
        if (l.invalid != null) {
            throw new LocalServer.ApiError("ITEM_CANNOT_BUY", l.invalid);
        }
        return l;
    }

    private static BigDecimal itemFee(Line l, JsonObject address, String shipping) {
        BigDecimal fee = fee(shopId(l), address, shipping);
        return "express".equals(shipping) && freeShipping(Collections.singletonList(l)) ? BigDecimal.ZERO : fee;
    }

    private static JsonObject dynamic(String type, String key, String name, String value) {
        return obj("type", type, "key", key, "name", name, "value", value);
    }

    /**
     * MTOP: the order form of one item: the item, its delivery choices to the address (none for a
     * virtual item, which gets the e-ticket fields), the pay and promotion options, and a check
     * code where the data ask for one (kept in the session until the order is created).
     */
    private static JsonElement queryTradeBuy(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        Line l = checked(req);
        boolean virtual = listed("virtualItems", l.itemId);
        JsonObject shop = LocalServer.catalogue().shop(shopId(l));
        BigDecimal original = new BigDecimal(l.item.get("originalPrice").getAsString()).max(unitPrice(l));
        JsonObject result = obj("needAddress", String.valueOf(!virtual),
                "hidden", obj("itemId", l.itemId, "skuId", l.skuId, "quantity", String.valueOf(l.quantity), "outOrderId", ""),
                "itemInfo", obj("title", l.item.get("title").getAsString(), "picUrl", url(l.item.getAsJsonArray("pics").get(0).getAsString()),
                        "price", yuan(original.multiply(BigDecimal.valueOf(l.quantity))), "promPrice", yuan(linePrice(l)),
                        "quantity", String.valueOf(l.quantity), "skuDesc", Catalogue.skuText(l.item, l.sku, " "), "sellerNick", shop.get("nick").getAsString()),
                "payInfo", array(dynamic("checkButton", "helpPay", "找人代付", "1")));
        JsonArray prom = new JsonArray();
        if (!virtual) {
            JsonObject a = address(s, req.str("address", ""), "NO_ADDRESS");
            if (freeShipping(Collections.singletonList(l))) {
                prom.add(dynamic("label", "umpShopPromId", data.getAsJsonObject("freeShipping").get("title").getAsString(), "FREE" + shopId(l)));
            }
            result.add("deliverList", array(obj("address", obj("deliverId", a.get("deliverId").getAsString(),
                    "fullName", a.get("fullName").getAsString(), "mobile", a.get("mobile").getAsString(),
                    "province", a.get("province").getAsString(), "city", a.get("city").getAsString(), "area", a.get("area").getAsString(),
                    "addressDetail", a.get("addressDetail").getAsString()),
                    "postage", array(obj("shipping", "express", "desc", "快递", "price", yuan(itemFee(l, a, "express"))),
                            obj("shipping", "ems", "desc", "EMS", "price", yuan(itemFee(l, a, "ems")))))));
        } else {
            result.add("virtualInfo", array(dynamic("input", "receiveMobile", "手机号码", "")));
        }
        JsonObject point = dynamic("checkButton", "point", "积分", String.valueOf(Math.min(AccountApis.userPoints(s), linePrice(l).longValue())));
        point.add("feature", obj("checked", "", "price", "0"));
        prom.add(point);
        result.add("promInfo", prom);
        JsonObject ext = obj("ext", array(dynamic("checkButton", "annoy", "匿名购买", "1")));
        if (listed("checkCodeItems", l.itemId)) {
            String code = String.valueOf(1000 + new Random().nextInt(9000));
            s.state.put("checkCode", code);
            ext.addProperty("checkCode", url("img/checkcode/" + code + ".png"));
        }
        result.add("extInfo", ext);
        return result;
    }

    /**
     * MTOP: creates the order of one item with the delivery (shipping, addressId) and the form's
     * values (memo, checkCode, toWho, receiveMobile, yourNick for an e-ticket; helpPay asks a
     * friend to pay: nextUrl). A check code asked for must match.
     */
    private static JsonElement createTradeOrder(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session s = req.session();
        Line l = checked(req);
        boolean virtual = listed("virtualItems", l.itemId);
        Object code = s.state.get("checkCode");
        if (listed("checkCodeItems", l.itemId) && (code == null || !code.equals(req.str("checkCode")))) {
            throw new LocalServer.ApiError("check code err", "验证码错误");
        }
        JsonObject address;
        BigDecimal postFee = BigDecimal.ZERO;
        if (virtual) {
            address = obj("fullName", req.str("yourNick", s.nick), "mobile", req.str("receiveMobile", ""), "post", "",
                    "province", "电子凭证", "city", "", "area", "", "addressDetail", "");
        } else {
            address = address(s, req.str("addressId", ""), "NO_ADDRESS");
            postFee = itemFee(l, address, req.str("shipping", "express"));
        }
        s.state.remove("checkCode");
        JsonObject order = order(s, shopId(l), Collections.singletonList(l), postFee, address, req.str("memo", ""));
        if (req.num("point", 0) > 0) {
            order.addProperty("points", req.num("point", 0));
            AccountApis.spend(s, req.num("point", 0));
        }
        return obj("bizOrderId", order.get("orderId").getAsString(), "alipayOrderId", order.get("alipayNo").getAsString(),
                "buyerNumId", s.userId, "secrityPay", "true", "nextUrl", "1".equals(req.str("helpPay")) ? url("h5/agentpay.html") : "");
    }
}
