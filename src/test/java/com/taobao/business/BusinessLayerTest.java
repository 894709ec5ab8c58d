/*
 * Drives the business classes for comments, shop coupons, cart purchase, shop and goods search and
 * order lists against LocalServer on port 18484. The server is started before each test and
 * stopped after it. Each test opens a session for user 3001 and keeps its sid. The businesses
 * answer asynchronously through data logics, listeners or a Handler. So most checks first poll
 * with waitFor and assert its result, which makes a timeout fail the test. Where a test needs
 * server state, it seeds that state through mtop calls or by editing the server's catalogue, and
 * it restores the catalogue afterwards.
 */
package com.taobao.business;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.ILogin;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.imagebinder.ImagePoolBinder;

import com.taobao.business.detail.CommentBusiness;
import com.taobao.business.detail.DetailStateListener;
import com.taobao.business.detail.MainCommentBusiness;
import com.taobao.business.detail.dataobject.CommentItem;
import com.taobao.business.interfaces.BonusRequestListener;
import com.taobao.business.orderManage.OrderListBusiness;
import com.taobao.business.purchase.CartPurchaseBusiness;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartOrderInfo;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartOrderManifestPart;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartPurchaseData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taobao.business.search.SearchBusiness;
import com.taobao.business.search.dataobject.GoodsSearchDataObject;
import com.taobao.business.search.dataobject.ShopSearchDataObject;
import com.taobao.business.shop.BonusBusiness;
import com.taobao.business.shop.dataobject.CouponDataObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvolor.com.tao.mtop.order.helper.OrderStatusId;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business layer (com.taobao.business) as a caller uses it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLayerTest {
    private Application app;
    private String sid;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(18484);
        app = RuntimeEnvironment.getApplication();
        // openSession gives the session whose sid the tests pass both to the businesses and to
        // mtop.
        sid = LocalServer.openSession("3001", "测试用户").sid;
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }


    /** An MTOP call of the user's, as the screens make it (the setup of a job). */
    private JSONObject mtop(String api, String data) throws Exception {
        // The data is URL-encoded as UTF-8, so its JSON punctuation and Chinese text survive the
        // query string.
        URL url = new URL(LocalServer.url("mtop?api=" + api + "&sid=" + sid + "&data="
                + URLEncoder.encode(data, "UTF-8")));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A reply status of 400 or above makes getInputStream throw an IOException, which fails
        // the test. The stream is closed by try-with-resources.
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aCommentPageHoldsTheItemsRatesOfTheTypeAsked() throws Exception {
        // Item 10001 has three rates on the server, and all three arrive in the logic's memory.
        CommentBusiness comments = new CommentBusiness(app, "10001");
        comments.start(0);
        // The assert on waitFor's result turns a load that never completes into a failure.
        assertTrue(waitFor(() -> comments.getDataLogic().getMemItemCount() == 3));
        CommentItem first = (CommentItem) comments.getItem(0);
        assertEquals("面料很舒服，颜色和图片一样", first.content);
        assertEquals("小**米", first.buyerNick);
        assertEquals("1", first.annoy);
        assertEquals("颜色:红色  尺码:M", first.sku);
        assertEquals("2013-06-11", ((CommentItem) comments.getItem(2)).date);
    }

    @Test
    public void theCommentParserTurnsServerErrorsIntoErrorsAndNoRatesIntoAnEmptyPage() throws Exception {
        List<String> calls = new ArrayList<String>();
        // Only loadFinish and error are recorded, so the list's size counts the calls that have
        // ended.
        DetailStateListener listener = new DetailStateListener() {
            public void startReceive() {
            }

            public void loadFinish() {
                calls.add("finish");
            }

            public void error(String errorId, String errorStr) {
                calls.add(errorId + " " + errorStr);
            }
        };
        // An unknown item id reaches error with id 1 and the server's code as the text.
        MainCommentBusiness unknown = new MainCommentBusiness(app, "", listener, "999");
        unknown.start();
        assertTrue(waitFor(() -> calls.size() == 1));
        assertEquals("1 ITEM_NOT_FOUND", calls.get(0));

        // Item 10002 exists but has no rates. The call finishes normally, and the page has
        // totalnum 0 and a null data array, not an empty one, so readers must check for null.
        MainCommentBusiness none = new MainCommentBusiness(app, "", listener, "10002");
        none.start();
        assertTrue(waitFor(() -> calls.size() == 2));
        assertEquals("finish", calls.get(1));
        PageDataObject page = none.getDataObject();
        assertEquals(0, page.totalnum);
        assertNull(page.data);
    }

    @Test
    public void aShopCouponIsAppliedOnceWithinTheBuyersLimit() throws Exception {
        List<String> results = new ArrayList<String>();
        BonusRequestListener listener = new BonusRequestListener() {
            public void onResponseArrived(Object tag, Object data) {
                CouponDataObject coupon = (CouponDataObject) data;
                // The tag given to doRequest comes back with each reply, which tells the two
                // requests apart.
                results.add(tag + " " + coupon.name + " " + coupon.discount + " left " + coupon.leftCount);
            }

            public void onError(String errCode, String errInfo, Object tag, Object data) {
                results.add(tag + " " + errCode);
            }
        };
        BonusBusiness bonus = new BonusBusiness(app, "7001");
        // One buyer asks for coupon 801 twice. The first request takes the coupon, leaving 99. The
        // second is refused with BONUS_LIMIT.
        bonus.doRequest(listener, sid, "801", "first");
        assertTrue(waitFor(() -> results.size() == 1));
        bonus.doRequest(listener, sid, "801", "again");
        assertTrue(waitFor(() -> results.size() == 2));
        assertEquals(List.of("first 青禾夏装满减券 20 left 99", "again BONUS_LIMIT"), results);
    }

    @Test
    public void aCartOrderIsBuiltOneOrderAShopAndCreatedFromTheCartLines() throws Exception {
        // Seeds the server with one delivery address, then two cart lines: two of item 10001 in
        // SKU 1000101, and one of item 10013.
        mtop("com.taobao.mtop.deliver.createAddress",
                "{\"fullName\":\"张三\",\"mobile\":\"13800000000\",\"post\":\"310000\",\"divisionCode\":\"330106\",\"addressDetail\":\"文三路1号\"}");
        mtop("mtop.trade.addBag", "{\"itemNumId\":\"10001\",\"skuId\":\"1000101\",\"quantity\":\"2\"}");
        mtop("mtop.trade.addBag", "{\"itemNumId\":\"10013\",\"quantity\":\"1\"}");
        List<Object> received = new ArrayList<Object>();
        // Each message adds two entries, its what and its obj, so sizes 2, 4 and 6 mark the first,
        // second and third reply.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            received.add(msg.what);
            received.add(msg.obj);
            return true;
        });
        // The login hands the business the session's sid and an empty ecode.
        ILogin login = new ILogin() {
            public String getSid() {
                return sid;
            }

            public String getEcode() {
                return "";
            }
        };
        CartPurchaseBusiness business = new CartPurchaseBusiness(app, handler, login);

        business.startPurchase(sid, "1,2", "0", null, null);
        // The confirmation arrives as PURCHASE_RECEIVED, carrying a CartPurchaseData.
        assertTrue(waitFor(() -> received.size() == 2));
        assertEquals(CartPurchaseBusiness.PURCHASE_RECEIVED, received.get(0));
        CartPurchaseData data = (CartPurchaseData) received.get(1);
        // A null error code marks success, and the address seeded above is the one chosen.
        assertNull(data.getErr_code());
        assertEquals("文三路1号", data.getAddressPart().getAddressDetail());
        CartOrderManifestPart[] orders = data.getCartOrderManifestPartList();
        // The lines split into two orders, one for each shop.
        assertEquals(2, orders.length);
        // two dresses and the express fee within Zhejiang; the phone and the fee from Guangdong
        assertEquals("524.00", orders[0].getCartOrderLevelPart().getCartOrderDisplayPart().orderTotalPrice);
        assertEquals("2311.00", orders[1].getCartOrderLevelPart().getCartOrderDisplayPart().orderTotalPrice);

        // pay runs only after mData holds the confirmation just received.
        business.mData = data;
        business.pay("false");
        assertTrue(waitFor(() -> received.size() == 4));
        assertEquals(CartPurchaseBusiness.CREATEORDER_RECEIVED, received.get(2));
        CartOrderInfo created = (CartOrderInfo) received.get(3);
        assertNull(created.getErrCode());
        // The created order ids come back comma-separated, one for each of the two orders.
        assertEquals(2, created.getBizOrderIds().split(",").length);
        // After ordering, the cart has no valid lines left.
        assertEquals(0, mtop("mtop.trade.queryBagQuantity", "{}").getJSONObject("data").getInt("valid"));

        // the cart lines are ordered now: the same confirmation cannot be created twice
        business.pay("false");
        assertTrue(waitFor(() -> received.size() == 6));
        // The repeat is refused, and the reason is carried in the reply's error code.
        assertEquals("CART_ID_NOT_EXIST", ((CartOrderInfo) received.get(5)).getErrCode());
    }

    @Test
    public void aShopSearchPageListsTheMatchingShopsInTheOrderAsked() throws Exception {
        SearchBusiness search = new SearchBusiness(app, new ImagePoolBinder("search", app, 1, 1), null,
                SearchBusiness.SEARCH_SHOP);
        // shop_renqi sets the order in which the shops are listed. Nine shops match the keyword.
        Map<String, String> sort = new HashMap<String, String>();
        sort.put("sort", "shop_renqi");
        search.setSearchRegulation(sort);
        search.setKeyWord("旗舰店");
        search.doSearchR();
        // The same ListDataLogic serves both searches.
        ListDataLogic list = search.getDataLogic();
        assertTrue(waitFor(() -> list.getMemItemCount() == 9));
        ShopSearchDataObject first = (ShopSearchDataObject) search.getItem(0);
        assertEquals("Alpenlicht海外旗舰店", first.title);
        assertEquals("7008", first.suid);

        search.setKeyWord("S9 手机");
        // A null regulation drops the sort. The count falls from 9 to 1, which shows that the new
        // search replaced the old rows rather than adding to them.
        search.setSearchRegulation(null);
        search.doSearchR();
        assertTrue(waitFor(() -> list.getMemItemCount() == 1));
        ShopSearchDataObject shop = (ShopSearchDataObject) search.getItem(0);
        assertEquals("星河数码旗舰店", shop.title);
        assertEquals("广东 深圳", shop.area);
    }

    /** A title with quotes and a line break comes through whole, the break as a space. */
    @Test
    public void aGoodsSearchPageKeepsTheTitlesAsTheServerSentThem() throws Exception {
        // The server's catalogue is changed in place. A deep copy of item 10013 gets a fresh id
        // and a title with quotes and a line break, so the original item is untouched.
        JsonArray catalogue = LocalServer.catalogue().items();
        JsonObject copy = LocalServer.catalogue().item("10013").deepCopy();
        copy.addProperty("id", "90100");
        copy.addProperty("title", "星河 \"旗舰\" 手机\n现货");
        catalogue.add(copy);
        try {
            SearchBusiness search = new SearchBusiness(app, new ImagePoolBinder("search", app, 1, 1), null,
                    SearchBusiness.SEARCH_GOOD);
            search.setKeyWord("旗舰");
            search.doSearchR();
            assertTrue(waitFor(() -> search.getDataLogic().getMemItemCount() == 1));
            assertEquals("星河 \"旗舰\" 手机 现货", ((GoodsSearchDataObject) search.getItem(0)).title);
        } finally {
            // Removes the last entry, the one added above, so later tests see the catalogue as it
            // was.
            catalogue.remove(catalogue.size() - 1);
        }
    }

    @Test
    public void anOrderListPageKeepsTheOrdersWithTheOperationsAsked() throws Exception {
        // The cast picks the constructor overload that takes an ApiCacheGroup; no cache group is
        // used.
        OrderListBusiness orders = new OrderListBusiness(app, OrderStatusId.ALL_ORDERS, (ApiCacheGroup) null);
        orders.setSid(sid);
        // Keeps only the orders that offer the viewLogistic operation.
        ListDataLogic list = orders.getOrderListDataLogicWithFitlerKey(new String[] {"viewLogistic"});
        // Nothing loads until nextPage asks for the first page.
        list.nextPage();
        assertTrue(waitFor(() -> list.getMemItemCount() == 3));
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            // Each item's data is the order's JSONObject from the server.
            ids.add(((JSONObject) list.getItem(i).getData()).getString("orderId"));
        }
        assertEquals(List.of("2014051504", "2014050805", "2014050206"), ids);
        assertEquals(3, list.getTotalNum());
    }
}
