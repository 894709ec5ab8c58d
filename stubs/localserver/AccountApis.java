/*
 * Part of the local stand-in for the shop's remote services: a plain stand-in for the sign-in
 * service (it is not rebuilt). The login call checks a user name and password from
 * data/users.json and opens a session whose sid the other calls accept; a sid it does not know gets
 * the session-expired code. Also the signed-in user's info (nick, avatar, order counts, points)
 * and favourites (items and shops of the catalogue, per user in data/users.json).
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AccountApis {
    /** userId -> the user's entry of users.json */
    private static final Map<String, JsonObject> USERS = new HashMap<String, JsonObject>();
    /** Order status -> the user-info counter it counts in. */
    private static final Map<String, String> COUNTERS = Map.of("WAIT_BUYER_PAY", "toPayBiz",
            "WAIT_SELLER_SEND_GOODS", "hasPaid", "WAIT_BUYER_CONFIRM_GOODS", "toConfirmBiz", "TRADE_FINISHED", "successBiz");

    private AccountApis() {
    }

    static void register() {
        USERS.clear();
        for (JsonElement e : LocalServer.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
            USERS.put(e.getAsJsonObject().get("userId").getAsString(), e.getAsJsonObject());
        }
        LocalServer.mtop("com.taobao.client.sys.login", AccountApis::login);
        LocalServer.mtop("com.taobao.client.user.getUserInfo", AccountApis::userInfo);
        LocalServer.ya("user.info", AccountApis::points);
        LocalServer.mtop("com.taobao.client.favorite.manage", AccountApis::favorites);
    }

    private static JsonElement login(LocalServer.Req req) throws LocalServer.ApiError {
        String username = req.str("username", "");
        for (JsonObject user : USERS.values()) {
            if (username.equals(user.get("username").getAsString())
                    && req.str("password", "").equals(user.get("password").getAsString())) {
                String userId = user.get("userId").getAsString();
                String nick = user.get("nick").getAsString();
                LocalServer.Session s = LocalServer.openSession(userId, nick);
                long now = System.currentTimeMillis();
                return obj("sid", s.sid, "ecode", random(), "token", random(), "userId", userId, "nick", nick,
                        "time", String.valueOf(now), "logintime", String.valueOf(now / 1000));
            }
        }
        throw new LocalServer.ApiError("ERROR_PASSWORD", "用户名或密码错误");
    }

    /** Nick, avatar and the user's orders counted by status (no order is in refund here). */
    private static JsonElement userInfo(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject user = USERS.get(req.session().userId);
        JsonObject trade = obj("toPayBiz", 0, "hasPaid", 0, "toConfirmBiz", 0, "successBiz", 0, "refuandBiz", 0);
        for (JsonObject o : OrderApis.orders(req.session())) {
            String key = COUNTERS.get(o.get("status").getAsString());
            if (key != null) {
                trade.addProperty(key, trade.get(key).getAsInt() + 1);
            }
        }
        return obj("nick", user.get("nick").getAsString(), "logo", url(user.get("logo").getAsString()), "trade", trade);
    }

    /** Points and the numbers of favourite items and shops (the Ya call spells vailablePoints so). */
    private static JsonElement points(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject user = USERS.get(req.session().userId);
        return obj("vailablePoints", userPoints(req.session()), "activeStatus", 1,
                "itemNum", user.getAsJsonArray("favItems").size(),
                "brandNum", user.getAsJsonArray("favShops").size());
    }

    /** The user's points from data/users.json less those their orders used (state "pointsSpent"). */
    static long userPoints(LocalServer.Session s) {
        JsonObject user = USERS.get(s.userId);
        return user == null ? 0 : user.get("points").getAsLong() - (Long) s.state.getOrDefault("pointsSpent", 0L);
    }

    static void spend(LocalServer.Session s, long points) {
        s.state.merge("pointsSpent", points, (a, b) -> (Long) a + (Long) b);
    }

    /** func getAuctions (favourite items) or getShops (favourite shops), one page of them. */
    private static JsonElement favorites(LocalServer.Req req) throws LocalServer.ApiError {
        JsonObject user = USERS.get(req.session().userId);
        String func = req.str("func", "");
        boolean items = "getAuctions".equals(func);
        if (!items && !"getShops".equals(func)) {
            throw new LocalServer.ApiError("ERR_FUNC", "unknown func " + func);
        }
        JsonArray ids = user.getAsJsonArray(items ? "favItems" : "favShops");
        int pageSize = (int) Math.max(1, req.num("pageSize", 10));
        int page = (int) Math.max(1, req.num("page", 1));
        Catalogue cat = LocalServer.catalogue();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(ids.size(), page * pageSize); i++) {
            String id = ids.get(i).getAsString();
            if (items) {
                JsonObject item = cat.item(id);
                JsonObject shop = cat.shop(item.get("shop").getAsString());
                list.add(obj("infoId", id, "itemNumId", id, "title", item.get("title").getAsString(),
                        "price", item.get("price").getAsString(), "seller", shop.get("nick").getAsString(),
                        "picUrl", url(item.getAsJsonArray("pics").get(0).getAsString())));
            } else {
                JsonObject shop = cat.shop(id);
                list.add(obj("infoId", id, "shopId", id, "title", shop.get("title").getAsString(),
                        "seller", shop.get("nick").getAsString(), "suid", shop.get("sellerId").getAsString(),
                        "picUrl", url(shop.get("logo").getAsString()),
                        "collectorCount", String.valueOf(shop.get("collectors").getAsInt())));
            }
        }
        int pages = (ids.size() + pageSize - 1) / pageSize;
        return obj("itemArray", list, "totalResults", String.valueOf(ids.size()),
                "currentPage", String.valueOf(page), "totalPages", String.valueOf(pages));
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
