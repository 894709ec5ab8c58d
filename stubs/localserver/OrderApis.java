/*
 * Part of the local stand-in for the shop's remote services: the buyer's orders (list by status,
 * detail, cancel, remind delivery, the pay check before the pay step, logistics) and their rating
 * (rate enabled, sub-orders to rate, submit), on the orders each user has in the session state.
 *
 * Orders live in LocalServer.Session.state under "orders": a List<JsonObject>, newest first, seeded
 * from data/orders.json (per userId) the first time the user's orders are asked for. An order:
 *   orderId      numeric text, unique on the server
 *   status       WAIT_BUYER_PAY, WAIT_SELLER_SEND_GOODS, WAIT_BUYER_CONFIRM_GOODS, TRADE_FINISHED or
 *                TRADE_CLOSED
 *   shop         the seller: a shop id of catalogue.json
 *   items        [{itemId, skuId (optional), quantity (number), price (unit price, yuan text)}];
 *                item i is the sub-order orderId * 100 + i + 1 (rating works on sub-orders)
 *   postFee      yuan text
 *   address      {receiverName, phone, address, postCode}; memo (optional) the buyer's note
 *   createTime, payTime, sendTime, confirmTime   "yyyy-MM-dd HH:mm:ss", "" until it happens
 *   alipayNo     the payment number handed to the pay step
 *   logistics    once shipped: {company, mailNo, trace [{time, message}] oldest first}
 *   points       (optional) the points the buyer used, 100 a yuan off the total
 *   closeReason  the reason id a cancel gave; rated / rate: set by rate.submit
 * The order list's statusId is the ordinal of the app's TMMtopOrderStatus: 0 unpaid, 6 paid (to
 * ship), 1 shipped (to receive), 2 finished; any other value lists every order.
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class OrderApis {
    private static final String[] STATUS_BY_ID = { "WAIT_BUYER_PAY", "WAIT_BUYER_CONFIRM_GOODS", "TRADE_FINISHED",
            null, null, null, "WAIT_SELLER_SEND_GOODS" };
    /** The shop ratings asked for with every order: key, name. */
    private static final String[][] DSR = { { "1", "宝贝与描述相符" }, { "2", "卖家的服务态度" }, { "3", "卖家发货的速度" } };

    private OrderApis() {
    }

    static void register() {
        LocalServer.mtop("mtop.order.queryOrderList", OrderApis::list);
        LocalServer.mtop("mtop.order.queryOrderDetail", OrderApis::detail);
        LocalServer.mtop("mtop.trade.orderOperate", OrderApis::operate);
        LocalServer.mtop("com.taobao.mtop.trade.notifyDelivery", OrderApis::remindDelivery);
        LocalServer.mtop("mtop.order.doPay", OrderApis::payCheck);
        LocalServer.mtop("mtop.logistic.getLogisticByOrderId", OrderApis::logistics);
        LocalServer.ya("rate.enable", OrderApis::rateEnable);
        LocalServer.ya("rate.subOrderList", OrderApis::subOrders);
        LocalServer.ya("rate.submit", OrderApis::submitRate);
    }

    /** The user's orders (see the top of this file). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> orders(LocalServer.Session s) {
        List<JsonObject> orders = (List<JsonObject>) s.state.get("orders");
        if (orders == null) {
            orders = new ArrayList<JsonObject>();
            JsonArray seed = LocalServer.data("orders.json").getAsJsonObject().getAsJsonObject("orders")
                    .getAsJsonArray(s.userId);
            for (int i = 0; seed != null && i < seed.size(); i++) {
                orders.add(seed.get(i).getAsJsonObject());
            }
            s.state.put("orders", orders);
        }
        return orders;
    }

    private static JsonObject order(LocalServer.Req req, String key) throws LocalServer.ApiError {
        String id = req.str(key, "");
        for (JsonObject o : orders(req.session())) {
            if (o.get("orderId").getAsString().equals(id)) {
                return o;
            }
        }
        throw new LocalServer.ApiError("ORDER_NOT_FOUND", "订单不存在");
    }

    private static String status(JsonObject order) {
        return order.get("status").getAsString();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static void require(boolean condition, String code, String message) throws LocalServer.ApiError {
        if (!condition) {
            throw new LocalServer.ApiError(code, message);
        }
    }

    // ---- order list and detail ----

    /** MTOP: a page of the user's orders of one status (pageSize a page, pages from 1). */
    private static JsonElement list(LocalServer.Req req) throws LocalServer.ApiError {
        int statusId = (int) req.num("statusId", -1);
        String wanted = statusId >= 0 && statusId < STATUS_BY_ID.length ? STATUS_BY_ID[statusId] : null;
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonObject o : orders(req.session())) {
            if (wanted == null || wanted.equals(status(o))) {
                matched.add(o);
            }
        }
        int pageSize = (int) Math.max(1, req.num("pageSize", 10));
        int from = (int) (Math.max(1, req.num("page", 1)) - 1) * pageSize;
        JsonArray cells = new JsonArray();
        for (int i = from; i < Math.min(matched.size(), from + pageSize); i++) {
            JsonObject o = matched.get(i);
            JsonObject shop = LocalServer.catalogue().shop(o.get("shop").getAsString());
            JsonArray bought = new JsonArray();
            for (JsonObject item : subOrderItems(o)) {
                bought.add(obj("orderId", item.get("subOrderId").getAsString(), "itemId", item.get("itemId").getAsString(),
                        "title", item.get("title").getAsString(), "skuDesc", item.get("sku").getAsString(),
                        "price", item.get("price").getAsString(), "quantity", item.get("quantity").getAsString(),
                        "pic", item.get("pic").getAsString()));
            }
            cells.add(obj("orderId", o.get("orderId").getAsString(), "orderStatus", statusText(status(o)),
                    "orderStatusCode", status(o), "createTime", text(o, "createTime"), "postFee", text(o, "postFee"),
                    "payPrice", total(o), "sellerNick", shop.get("nick").getAsString(),
                    "sellerId", shop.get("sellerId").getAsString(), "boughtItem", bought, "orderOperate", operations(o)));
        }
        return obj("total", matched.size(), "lastPage", from + pageSize >= matched.size(), "cell", cells);
    }

    /** MTOP: one order with its items, seller, delivery and the operations its status allows. */
    private static JsonElement detail(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "orderId");
        JsonObject shop = LocalServer.catalogue().shop(o.get("shop").getAsString());
        JsonArray cells = new JsonArray();
        for (JsonObject item : subOrderItems(o)) {
            cells.add(obj("orderId", item.get("subOrderId").getAsString(), "itemId", item.get("itemId").getAsString(),
                    "title", item.get("title").getAsString(), "price", item.get("price").getAsString(),
                    "quantity", item.get("quantity").getAsString(), "pic", item.get("pic").getAsString(),
                    "itemProperty", item.get("sku").getAsString()));
        }
        JsonObject info = obj("bizOrderId", o.get("orderId").getAsString(), "orderStatus", statusText(status(o)),
                "orderStatusCode", status(o), "totalPrice", total(o), "postFee", text(o, "postFee"),
                "createTime", text(o, "createTime"), "payTime", text(o, "payTime"), "sendTime", text(o, "sendTime"),
                "confirmTime", text(o, "confirmTime"), "payOrderId", text(o, "alipayNo"), "orderCell", cells);
        JsonObject deliver = o.has("address") ? o.getAsJsonObject("address").deepCopy() : new JsonObject();
        deliver.addProperty("memo", text(o, "memo"));
        return obj("orderInfo", info, "sellerInfo", obj("sellerNick", shop.get("nick").getAsString(),
                "sellerId", shop.get("sellerId").getAsString(), "name", shop.get("title").getAsString(),
                "tel", shop.get("phone").getAsString()), "deliverInfo", deliver, "orderOperate", operations(o));
    }

    /** The items with their catalogue title, picture, SKU text and sub-order id. */
    private static List<JsonObject> subOrderItems(JsonObject o) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray items = o.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject line = items.get(i).getAsJsonObject();
            JsonObject item = LocalServer.catalogue().item(line.get("itemId").getAsString());
            out.add(obj("subOrderId", String.valueOf(Long.parseLong(o.get("orderId").getAsString()) * 100 + i + 1),
                    "itemId", line.get("itemId").getAsString(), "title", item.get("title").getAsString(),
                    "price", line.get("price").getAsString(), "quantity", line.get("quantity").getAsString(),
                    "pic", url(item.getAsJsonArray("pics").get(0).getAsString()),
                    "sku", Catalogue.skuText(item, Catalogue.sku(item, line.has("skuId") ? line.get("skuId").getAsString() : null), ";")));
        }
        return out;
    }


    /** Items plus postage less the points used (100 points a yuan), in yuan with two decimals. */
    private static String total(JsonObject o) {
        double sum = Double.parseDouble(text(o, "postFee").isEmpty() ? "0" : text(o, "postFee"))
                - (o.has("points") ? o.get("points").getAsLong() / 100.0 : 0);
        for (JsonElement e : o.getAsJsonArray("items")) {
            sum += e.getAsJsonObject().get("quantity").getAsInt() * e.getAsJsonObject().get("price").getAsDouble();
        }
        return String.format(Locale.US, "%.2f", sum);
    }

    private static String statusText(String status) {
        switch (status) {
            case "WAIT_BUYER_PAY":
                return "等待买家付款";
            case "WAIT_SELLER_SEND_GOODS":
                return "买家已付款，等待卖家发货";
            case "WAIT_BUYER_CONFIRM_GOODS":
                return "卖家已发货，等待确认收货";
            case "TRADE_FINISHED":
                return "交易成功";
            default:
                return "交易关闭";
        }
    }

    /** An unpaid order may be cancelled; a shipped one has logistics to view. */
    private static JsonArray operations(JsonObject o) {
        JsonArray ops = new JsonArray();
        if ("WAIT_BUYER_PAY".equals(status(o))) {
            ops.add(obj("name", "cancelOrder"));
        }
        if (o.has("logistics")) {
            ops.add(obj("name", "viewLogistic"));
        }
        return ops;
    }

    // ---- actions on an order ----

    /** MTOP: type 0 cancels an unpaid order with a reason id; it is closed. */
    private static JsonElement operate(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "bizOrderId");
        require("0".equals(req.str("type", "0")), "UNKNOWN_OPERATE", "不支持的操作");
        require("WAIT_BUYER_PAY".equals(status(o)), "ORDER_CANNOT_CANCEL", "该订单不能取消");
        o.addProperty("status", "TRADE_CLOSED");
        o.addProperty("closeReason", req.num("reasonId", 1));
        return new JsonObject();
    }

    /** MTOP: reminds the seller of a paid order that is not shipped yet. */
    private static JsonElement remindDelivery(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "orderId");
        require("WAIT_SELLER_SEND_GOODS".equals(status(o)), "ORDER_CANNOT_REMIND", "该订单无需提醒发货");
        return new JsonObject();
    }

    /**
     * MTOP: whether the pay step may run for the order: payType 0 or 4 pays an unpaid order, 1
     * confirms the receipt of a shipped one (the pay step releases the payment). canPay with the
     * payment number the pay step takes.
     */
    private static JsonElement payCheck(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "orderId");
        String type = req.str("payType", "");
        boolean can = ("0".equals(type) || "4".equals(type)) && "WAIT_BUYER_PAY".equals(status(o))
                || "1".equals(type) && "WAIT_BUYER_CONFIRM_GOODS".equals(status(o));
        JsonArray outIds = new JsonArray();
        if (can) {
            outIds.add(text(o, "alipayNo"));
        }
        return obj("canPay", can, "orderOutIds", outIds);
    }

    /** MTOP: the order's one package and its trace; an order not shipped has none. */
    private static JsonElement logistics(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "orderId");
        require(o.has("logistics"), "NO_LOGISTICS", "该订单暂无物流信息");
        JsonObject l = o.getAsJsonObject("logistics");
        JsonObject bag = obj("mailNo", l.get("mailNo").getAsString(), "partnerName", l.get("company").getAsString(),
                "transitList", l.getAsJsonArray("trace"));
        JsonArray bags = new JsonArray();
        bags.add(bag);
        JsonArray packages = new JsonArray();
        packages.add(obj("logisticNo", l.get("mailNo").getAsString(), "orderStatus", statusText(status(o)),
                "bagList", bags));
        return obj("orderList", packages);
    }

    // ---- rating ----

    private static boolean rateable(JsonObject o) {
        return "TRADE_FINISHED".equals(status(o)) && !(o.has("rated") && o.get("rated").getAsBoolean());
    }

    /** Ya: whether the (finished, not yet rated) order may be rated. */
    private static JsonElement rateEnable(LocalServer.Req req) throws LocalServer.ApiError {
        return obj("can", rateable(order(req, "id")));
    }

    /** Ya: the sub-orders to rate and the shop ratings to give. */
    private static JsonElement subOrders(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "id");
        require(rateable(o), "-2", "该订单不能评价");
        LocalServer.Session s = req.session();
        JsonObject shop = LocalServer.catalogue().shop(o.get("shop").getAsString());
        long endTime;
        try {
            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text(o, "confirmTime")).getTime();
        } catch (ParseException e) {
            endTime = 0;
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : subOrderItems(o)) {
            list.add(obj("bizOrderId", Long.parseLong(item.get("subOrderId").getAsString()),
                    "auctionId", Long.parseLong(item.get("itemId").getAsString()), "auctionTitle", item.get("title").getAsString(),
                    "sellerId", Long.parseLong(shop.get("sellerId").getAsString()), "sellerNick", shop.get("nick").getAsString(),
                    "buyerId", Long.parseLong(s.userId), "buyerNick", s.nick, "buyAmount", item.get("quantity").getAsLong(),
                    "endTime", endTime, "auctionPicUrl", item.get("pic").getAsString()));
        }
        JsonArray dsr = new JsonArray();
        for (String[] d : DSR) {
            dsr.add(obj("key", Integer.parseInt(d[0]), "attrName", d[1], "attrValue", 0));
        }
        return obj("anony", 1, "list", list, "dsr", dsr);
    }

    /** Ya: a 1-5 rating (and text) for every sub-order and every shop rating; the order is then rated. */
    private static JsonElement submitRate(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject o = order(req, "mainOrderId");
        require(rateable(o), "-2", "该订单不能评价");
        JsonArray list = req.arr("list");
        JsonArray dsr = req.arr("dsr");
        List<String> wanted = new ArrayList<String>();
        for (JsonObject item : subOrderItems(o)) {
            wanted.add(item.get("subOrderId").getAsString());
        }
        require(list != null && list.size() == wanted.size() && dsr != null && dsr.size() == DSR.length,
                "-3", "请评价全部宝贝和店铺");
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            require(wanted.remove(r.get("bizOrderId").getAsString()), "-3", "请评价全部宝贝和店铺");
            require(r.get("match").getAsInt() >= 1 && r.get("match").getAsInt() <= 5, "-4", "评分应为1到5星");
        }
        for (JsonElement e : dsr) {
            int v = e.getAsJsonObject().get("attrValue").getAsInt();
            require(v >= 1 && v <= 5, "-4", "评分应为1到5星");
        }
        o.addProperty("rated", true);
        o.add("rate", obj("anony", req.num("anony", 0), "items", list, "dsr", dsr));
        return new JsonObject();
    }
}
