/*
 * Part of the local stand-in for the shop's remote services: the calls that H5 pages make through
 * the app's JS bridge (lottery draw, banner detail, item search, page trace), computed from
 * data/catalogue.json, data/home.json and data/web.json, and the signature of signed pages
 * (LocalServer's /h5/ answer goes through signPage).
 *
 * The app sends the lottery's values with a yuan sign in front (LotteryDrawRequest passes them
 * through StringUtil.prefixYuan); the draw reads the digits.
 */
package localserver;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class WebApis {
    /** The app's key and the secret it shares with the server (the app's ServerConfig). */
    private static final String APP_KEY = "hdshop";
    private static final String APP_SECRET = "hdshop-local";

    private static final Random RANDOM = new Random();

    private WebApis() {
    }

    static void register() {
        LocalServer.ya("lottery.draw", WebApis::draw);
        LocalServer.ya("banner.getBannerItem", WebApis::bannerItem);
        LocalServer.ya("stats.trace", WebApis::trace);
        LocalServer.top("tmall.items.search", WebApis::itemsSearch);
    }

    /**
     * A page the app fetched signed (its query names the app's key) gets the header secSign:
     * upper-case MD5 hex of secret + page + secret, which the app checks before it lets the page
     * use the JS bridge. Returns the page.
     */
    public static byte[] signPage(HttpExchange ex, Map<String, String> params, byte[] page) {
        if (APP_KEY.equals(params.get("appKey"))) {
            try {
                StringBuilder hex = new StringBuilder();
                byte[] text = (APP_SECRET + new String(page, StandardCharsets.UTF_8) + APP_SECRET)
                        .getBytes(StandardCharsets.UTF_8);
                for (byte b : MessageDigest.getInstance("MD5").digest(text)) {
                    hex.append(String.format("%02X", b & 0xff));
                }
                ex.getResponseHeaders().set("secSign", hex.toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return page;
    }

    /** One draw of the signed-in user: a prize in stock, or nothing; "left" is the draws left. */
    private static JsonElement draw(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session session = req.session();
        String id = req.str("lotteryId", "").replaceAll("\\D", "");
        JsonObject lottery = null;
        for (JsonElement e : LocalServer.data("web.json").getAsJsonObject().getAsJsonArray("lotteries")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                lottery = e.getAsJsonObject();
            }
        }
        if (lottery == null) {
            throw new LocalServer.ApiError("-1", "没有这个抽奖活动");
        }
        String key = "lottery." + id;
        int used = session.state.containsKey(key) ? (Integer) session.state.get(key) : 0;
        int left = lottery.get("chances").getAsInt() - used;
        if (left <= 0) {
            throw new LocalServer.ApiError("-2", "抽奖机会已用完");
        }
        session.state.put(key, used + 1);
        List<JsonObject> prizes = new ArrayList<JsonObject>();
        int total = lottery.get("blank").getAsInt();
        for (JsonElement e : lottery.getAsJsonArray("prizes")) {
            JsonObject item = LocalServer.catalogue().item(e.getAsJsonObject().get("item").getAsString());
            if (item != null && item.get("stock").getAsInt() > 0) {
                prizes.add(e.getAsJsonObject());
                total += e.getAsJsonObject().get("weight").getAsInt();
            }
        }
        JsonObject result = obj("lotteryId", id, "win", false, "left", left - 1);
        int pick = RANDOM.nextInt(Math.max(total, 1));
        for (JsonObject p : prizes) {
            pick -= p.get("weight").getAsInt();
            if (pick < 0) {
                JsonObject item = LocalServer.catalogue().item(p.get("item").getAsString());
                result.addProperty("win", true);
                result.add("prize", row(item));
                break;
            }
        }
        return result;
    }

    /** Banner id n is the n-th banner of the home page: its title, the items it leads to, its picture. */
    private static JsonElement bannerItem(LocalServer.Req req) throws LocalServer.ApiError {
        JsonArray banners = LocalServer.data("home.json").getAsJsonObject().getAsJsonArray("banners");
        int index = (int) req.num("id", 0) - 1;
        JsonObject banner = index >= 0 && index < banners.size() ? banners.get(index).getAsJsonObject() : null;
        Catalogue cat = LocalServer.catalogue();
        String kind = null;
        JsonObject target = null;
        for (String k : new String[] {"category", "brand", "item"}) {
            if (banner != null && banner.has(k)) {
                kind = k;
                String id = banner.get(k).getAsString();
                target = k.equals("category") ? cat.category(id) : k.equals("brand") ? cat.brand(id) : cat.item(id);
            }
        }
        if (banner == null || (kind != null && target == null)) {
            throw new LocalServer.ApiError("-1", "没有这个广告");
        }
        String title = kind == null ? banner.get("keyword").getAsString()
                : target.get(kind.equals("item") ? "title" : "name").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : cat.items()) {
            JsonObject item = e.getAsJsonObject();
            String id = kind == null ? null : banner.get(kind).getAsString();
            if (kind == null ? item.get("title").getAsString().contains(title)
                    : kind.equals("category") ? cat.inCategory(item, id)
                    : item.get(kind.equals("brand") ? "brand" : "id").getAsString().equals(id)) {
                rows.add(row(item));
            }
        }
        return obj("title", title, "rows", rows, "style", obj("imageUrl", url(banner.get("image").getAsString())));
    }

    private static JsonObject row(JsonObject item) {
        return obj("title", item.get("title").getAsString(), "price", item.get("price").getAsString(),
                "imageUrl", url(item.getAsJsonArray("pics").get(0).getAsString()),
                "action", "ITEM:" + item.get("id").getAsString());
    }

    /** Keeps the signed-in user's page traces; answers how many there are. */
    @SuppressWarnings("unchecked")
    private static JsonElement trace(LocalServer.Req req) throws LocalServer.ApiError {
        LocalServer.Session session = req.session();
        List<JsonObject> traces = (List<JsonObject>) session.state.get("traces");
        if (traces == null) {
            traces = new ArrayList<JsonObject>();
            session.state.put("traces", traces);
        }
        traces.add(obj("actionCode", req.num("actionCode", 0), "action", req.str("action", ""),
                "target", req.str("target", "")));
        return obj("count", traces.size());
    }

    /**
     * Items whose title holds q (sent URL-encoded twice), in cat or below it (a cat the catalogue
     * does not hold, such as the app's default 2, is every category), page_size of them from start.
     */
    private static JsonElement itemsSearch(LocalServer.Req req) {
        String q;
        try {
            q = URLDecoder.decode(req.str("q", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String catId = req.str("cat", "");
        boolean anyCat = LocalServer.catalogue().category(catId) == null;
        int start = (int) req.num("start", 0);
        int size = (int) req.num("page_size", 40);
        JsonArray found = new JsonArray();
        int matched = 0;
        for (JsonElement e : LocalServer.catalogue().items()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("title").getAsString().contains(q)
                    && (anyCat || LocalServer.catalogue().inCategory(item, catId))) {
                if (matched >= start && found.size() < size) {
                    found.add(obj("item_id", item.get("id").getAsString(), "title", item.get("title").getAsString(),
                            "price", item.get("originalPrice").getAsString(),
                            "price_with_rate", item.get("price").getAsString(),
                            "sold", String.valueOf(item.get("sales").getAsInt()),
                            "pic_path", url(item.getAsJsonArray("pics").get(0).getAsString())));
                }
                matched++;
            }
        }
        return obj("total_results", matched, "item_list", obj("tmall_search_item", found));
    }
}
