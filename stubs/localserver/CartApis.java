/*
 * Part of the local stand-in for the shop's remote services: the cart calls of a signed-in user
 * (list, add, change a quantity, delete, count). Each user's cart is kept in the session's
 * per-user state; prices and stock come from data/catalogue.json, the SKU's own where a SKU is
 * given ("0" or none means the item itself).
 *
 * The list groups the entries by shop (group id = shop id) in the order they were first added.
 * Adding an item that is already in the cart with the same SKU adds to its quantity. A quantity
 * above the stock, an item or SKU the catalogue doesn't hold, and a cart id that is not in the
 * user's cart are refused with a message; the app drops a guest item whose message holds "失效".
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApis {
    /** One line of a cart. */
    static final class Entry {
        final String cartId;
        final String itemId;
        final String skuId;
        long quantity;

        Entry(String cartId, String itemId, String skuId, long quantity) {
            this.cartId = cartId;
            this.itemId = itemId;
            this.skuId = skuId;
            this.quantity = quantity;
        }
    }

    private static long nextCartId;

    private CartApis() {
    }

    static void register() {
        nextCartId = 1;
        LocalServer.mtop("mtop.trade.queryBagList", CartApis::list);
        LocalServer.mtop("mtop.trade.addBag", CartApis::add);
        LocalServer.mtop("mtop.trade.updateBagCount", CartApis::updateCount);
        LocalServer.mtop("mtop.trade.deleteBag", CartApis::delete);
        LocalServer.mtop("mtop.trade.queryBagQuantity", CartApis::quantity);
    }

    @SuppressWarnings("unchecked")
    private static List<Entry> cart(LocalServer.Req req) throws LocalServer.ApiError {
        Map<String, Object> state = req.session().state;
        List<Entry> cart = (List<Entry>) state.get("cart");
        if (cart == null) {
            cart = new ArrayList<Entry>();
            state.put("cart", cart);
        }
        return cart;
    }

    private static JsonElement list(LocalServer.Req req) throws LocalServer.ApiError {
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (Entry e : cart(req)) {
            String shop = LocalServer.catalogue().item(e.itemId).get("shop").getAsString();
            if (!groups.containsKey(shop)) {
                groups.put(shop, new JsonArray());
            }
            groups.get(shop).add(item(e));
        }
        JsonArray valid = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject shop = LocalServer.catalogue().shop(g.getKey());
            valid.add(obj("groupInfo", obj("groupTitle", shop.get("title").getAsString(), "groupId", g.getKey(),
                    "groupType", "0", "groupPromotionInfo", ""), "itemList", g.getValue()));
        }
        return obj("bagList", obj("validGroupList", valid));
    }

    private static JsonElement add(LocalServer.Req req) throws LocalServer.ApiError {
        List<Entry> cart = cart(req);
        String itemId = req.str("itemNumId", "");
        String skuId = req.str("skuId", "0");
        long quantity = count(req);
        Entry entry = null;
        for (Entry e : cart) {
            if (e.itemId.equals(itemId) && e.skuId.equals(skuId)) {
                entry = e;
            }
        }
        long total = quantity + (entry == null ? 0 : entry.quantity);
        checkStock(itemId, skuId, total);
        if (entry == null) {
            cart.add(new Entry(String.valueOf(nextCartId++), itemId, skuId, total));
        } else {
            entry.quantity = total;
        }
        return new JsonObject();
    }

    private static JsonElement updateCount(LocalServer.Req req) throws LocalServer.ApiError {
        Entry entry = entry(req);
        long quantity = count(req);
        checkStock(entry.itemId, entry.skuId, quantity);
        entry.quantity = quantity;
        return relatedGroup(req, entry);
    }

    private static JsonElement delete(LocalServer.Req req) throws LocalServer.ApiError {
        Entry entry = entry(req);
        cart(req).remove(entry);
        return relatedGroup(req, entry);
    }

    /** The number of lines in the cart; nothing is ever invalid here. */
    private static JsonElement quantity(LocalServer.Req req) throws LocalServer.ApiError {
        return obj("valid", cart(req).size(), "invalid", 0);
    }

    /** The lines left in the changed line's shop, with their prices. */
    private static JsonElement relatedGroup(LocalServer.Req req, Entry changed) throws LocalServer.ApiError {
        String shop = LocalServer.catalogue().item(changed.itemId).get("shop").getAsString();
        JsonArray items = new JsonArray();
        for (Entry e : cart(req)) {
            if (shop.equals(LocalServer.catalogue().item(e.itemId).get("shop").getAsString())) {
                items.add(item(e));
            }
        }
        return obj("relatedGroup", obj("groupId", shop, "groupPromotionInfo", "", "itemList", items));
    }

    private static Entry entry(LocalServer.Req req) throws LocalServer.ApiError {
        String cartId = req.str("cartId", "");
        for (Entry e : cart(req)) {
            if (e.cartId.equals(cartId)) {
                return e;
            }
        }
        throw new LocalServer.ApiError("CART_ID_NOT_EXIST", "购物车中没有该商品");
    }

    private static long count(LocalServer.Req req) throws LocalServer.ApiError {
        long quantity = req.num("quantity", 0);
        if (quantity < 1) {
            throw new LocalServer.ApiError("QUANTITY_ERROR", "购买数量不正确");
        }
        return quantity;
    }

    private static void checkStock(String itemId, String skuId, long quantity) throws LocalServer.ApiError {
        JsonObject item = LocalServer.catalogue().item(itemId);
        if (item == null) {
            throw new LocalServer.ApiError("ITEM_NOT_EXIST", "商品已失效");
        }
        if (quantity > stockOf(item, skuId)) {
            throw new LocalServer.ApiError("QUANTITY_OVER_STOCK", "库存不足");
        }
    }

    /** The SKU of the item, null for "0" or none; an id the item doesn't hold is refused. */
    private static JsonObject sku(JsonObject item, String skuId) throws LocalServer.ApiError {
        if ("0".equals(skuId) || skuId.isEmpty()) {
            return null;
        }
        if (item.has("skus")) {
            for (JsonElement s : item.getAsJsonArray("skus")) {
                if (skuId.equals(s.getAsJsonObject().get("id").getAsString())) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new LocalServer.ApiError("SKU_NOT_EXIST", "商品规格已失效");
    }

    private static long stockOf(JsonObject item, String skuId) throws LocalServer.ApiError {
        JsonObject sku = sku(item, skuId);
        return (sku != null ? sku : item).get("stock").getAsLong();
    }

    /** A cart line as the list and the related group give it. */
    private static JsonObject item(Entry e) throws LocalServer.ApiError {
        JsonObject item = LocalServer.catalogue().item(e.itemId);
        JsonObject shop = LocalServer.catalogue().shop(item.get("shop").getAsString());
        JsonObject sku = sku(item, e.skuId);
        BigDecimal unit = new BigDecimal((sku != null ? sku : item).get("price").getAsString());
        BigDecimal original = new BigDecimal(item.get("originalPrice").getAsString()).max(unit);
        return obj("itemDisplayPart", obj("title", item.get("title").getAsString(),
                        "pic", url(item.getAsJsonArray("pics").get(0).getAsString()),
                        "quantity", String.valueOf(e.quantity), "skuInfo", Catalogue.skuText(item, sku, " ")),
                "price", obj("originalPrice", original.toPlainString(), "unitPrice", unit.toPlainString(),
                        "descendPrice", original.subtract(unit).toPlainString(),
                        "tprice", unit.multiply(BigDecimal.valueOf(e.quantity)).toPlainString()),
                "shop", obj("sellerId", shop.get("sellerId").getAsString(), "shopName", shop.get("title").getAsString()),
                "itemHiddenPart", obj("cartId", e.cartId, "itemId", e.itemId, "skuId", e.skuId,
                        "maxQuantity", String.valueOf(stockOf(item, e.skuId))));
    }

}
