package com.taobao.mtop.components.comp.ww;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.mtop.components.comp.TBCompMgr;
import com.taobao.mtop.components.security.TBAuthInfo;
import com.taobao.mtop.components.util.TBResUtils;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A caller opens the chat component through TBCompMgr; its page comes from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the app's start binds the manifest's push service: Robolectric binds it as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }


    @Test
    public void chatPageOpensAndHandsBackAnItem() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<Message> results = new ArrayList<Message>();
        // Message.obtain(msg) copies each message, because the Looper recycles the original after
        // dispatch.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(Message.obtain(msg)));
        TBWwParamIn in = new TBWwParamIn();
        in.setIntoUrl("ww://chat?sid=s123&to_user=qinghe&returnUrl=back");

        assertTrue(TBCompMgr.getInstance().startService(caller, handler, new TBAuthInfo(),
                "com.taobao.mtop.components.comp.ww", in));
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null));
        String url = started[0].getStringExtra(WWwapActivity.WWwap_URL);
        assertEquals("http://127.0.0.1:18484/h5/ww_chat.html?sid=s123&to_user=qinghe&returnUrl=back", url);

        WWwapActivity chat = Robolectric.buildActivity(WWwapActivity.class, started[0]).setup().get();
        // The web view is found by its resource name, webview, through TBResUtils.
        WWwapNativeWebView web = chat.findViewById(TBResUtils.getIdResId(chat, "webview"));
        ShadowWebView page = shadowOf(web);
        assertTrue(waitFor(() -> page.getLastLoadDataWithBaseURL() != null));
        // The base URL is the chat URL with an imei parameter added; its value is not checked.
        assertTrue(page.getLastLoadDataWithBaseURL().baseUrl.startsWith(url + "&imei="));
        String html = page.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("您好，欢迎光临") && html.contains("window.GoBackAction.htmlFinsh()"));

        // the page's item link goes back to the caller as the item's id
        web.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18484/h5/item_detail.htm?itemID=10001");
        assertTrue(waitFor(() -> !results.isEmpty()));
        // The reply carries what 11101 and a TBWwParamOut whose return id is the itemID from the
        // link.
        assertEquals(11101, results.get(0).what);
        assertNotNull(results.get(0).obj);
        assertEquals("10001", ((TBWwParamOut) results.get(0).obj).getReturnId());
    }
}
