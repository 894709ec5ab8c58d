/*
 * Covers three paths that all run against the local server. Action strings go through
 * TriggerRouter into intents, and openPage builds the web view screen from the intent it gets
 * back. The TMWebView's JavaScript bridge is reached through the shadow's registered PluginManager
 * and CallbackServer interfaces, and call() pairs one exec with the JavaScript answer that
 * CallbackServer queues. The About screen's agreement page is shown in its own web view.
 */
package com.tmall.wireless.hd;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.phonegap.CallbackServer;
import com.phonegap.api.PluginManager;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.hd.module.about.TMAboutusActivity;
import com.tmall.wireless.hd.module.browser.webview.TMCommonWebViewActivity;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;
import com.tmall.wireless.hd.utils.TriggerRouter;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trigger routing (J18), the web view with its JS bridge (J16) and About (J17), on the local server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    private static String page(String name) {
        // Every page URL sits under the configured H5 base, so the expected URLs follow the
        // configuration.
        return EnvironmentHolder.get().getConfigManager().getH5Url() + name;
    }

    /** The web view screen a trigger leads to, created from the intent the router built. */
    private static TMCommonWebViewActivity openPage(String action) {
        // Only the action string matters here; getData of the routing result is the intent that
        // would be started.
        Intent intent = (Intent) TriggerRouter.resolveTrigger(new TMTrigger(action),
                RuntimeEnvironment.getApplication(), null, null, 0, false, 0).getData();
        assertEquals(TMCommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // create() alone is enough for the web view to start loading the page.
        return Robolectric.buildActivity(TMCommonWebViewActivity.class, intent).create().get();
    }

    /** Calls a bridge service as the page's script does and returns the JavaScript handed back. */
    private static String call(TMWebView webView, String service, String action, String args) throws Exception {
        ((PluginManager) shadowOf(webView).getJavascriptInterface("PluginManager")).exec(service, action, args, "cb1");
        CallbackServer answers = (CallbackServer) shadowOf(webView).getJavascriptInterface("CallbackServer");
        // A one-element array, because the lambda cannot assign a local; each poll stores what
        // getJavascript returned, so the loop ends holding the first non-empty answer, or fails
        // after 10 s.
        String[] js = {""};
        assertTrue(waitFor(() -> !(js[0] = answers.getJavascript()).isEmpty(), 10000));
        return js[0];
    }

    @Test
    public void homeBannerOpensTheItemItNames() throws Exception {
        Activity home = HomeLauncher.launch();
        assertTrue(waitFor(() -> HomeLauncher.homeLoaded(home), 20000));
        ViewGroup banners = home.findViewById(R.id.scroll_view);
        View itemBanner = null;
        // The loop keeps the last banner whose action is ITEM:.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (((Banner) banners.getChildAt(i).getTag()).getAction().startsWith("ITEM:")) {
                itemBanner = banners.getChildAt(i);
            }
        }
        itemBanner.performClick();
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity", item.getComponent().getClassName());
        assertEquals("10013", item.getStringExtra("key_intent_item_id"));
    }

    @Test
    public void linkShowsTheServersPageAndItemLinksOpenTheItemScreen() throws Exception {
        TMCommonWebViewActivity screen = openPage("link:" + page("campaign.html"));
        TMWebView webView = screen.findViewById(R.id.common_webview);
        // A plain link loads the server's page URL directly.
        assertEquals(page("campaign.html"), shadowOf(webView).getLastLoadedUrl());
        // a page that was not signed gets no answer from the plugins
        assertTrue(call(webView, "Application", "getVersion", "[]").startsWith("PhoneGap.callback(\"cb1\",\"ERROR\""));

        // True means the screen handles the item URL itself instead of loading it; the numeric
        // part of i10013.htm is expected as the item id.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://a.m.tmall.com/i10013.htm"));
        // Lets the start posted by the handler run.
        waitFor(() -> false, 100);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity", item.getComponent().getClassName());
        assertEquals("10013", item.getStringExtra("key_intent_item_id"));
    }

    @Test
    public void signedPageCallsTheBridgeAndGetsTheServersAnswer() throws Exception {
        TMCommonWebViewActivity screen = openPage("seclink:" + page("campaign.html?banner=1"));
        TMWebView webView = screen.findViewById(R.id.common_webview);
        // A seclink page enables the plugins only after it loads, so this waits for that.
        assertTrue(waitFor(() -> webView.isPluginEnabled(), 10000));
        // The page is loaded as data whose content includes calls to PluginManager.exec.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("PluginManager.exec"));

        // Asks for the detail of banner 3; the answer carries that banner's title and its ITEM
        // action.
        String js = call(webView, "Banner", "getBannerDetail", "[3]");
        assertTrue(js, js.startsWith("PhoneGap.callback(\"cb1\",\"OK\","));
        assertTrue(js, js.contains("星河 S9 全网通智能手机") && js.contains("ITEM:10013"));
        // update reloads the page and answers when the reload ran
        assertTrue(call(webView, "Application", "update", "[]").startsWith("PhoneGap.callback(\"cb1\",\"OK\""));
    }

    @Test
    public void aboutShowsTheVersionAndItsPages() throws Exception {
        // setup() runs the whole start lifecycle before the views are read.
        TMAboutusActivity about = Robolectric.buildActivity(TMAboutusActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.tv_about_us_version)).getText().toString();
        assertTrue(version, version.startsWith("版本：1.0.0 构建："));
        about.findViewById(R.id.rlay_about_us_protocol).performClick();
        TMWebView webView = about.findViewById(R.id.common_webview);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(page("android_agreement.html"), shadowOf(webView).getLastLoadedUrl());
        // Back hides the agreement view; the test checks only its visibility.
        about.onBackPressed();
        assertEquals(View.GONE, webView.getVisibility());
    }
}
