/*
 * Drives the home activity that HomeLauncher starts, with a LocalServer on port 18484 serving the
 * data, and checks what the server's answers put on screen and which screen each tap opens.
 * launch() must run first in every test, because it sets the shared home and tree fields that
 * click, clickGroup and started read. Clicks go through the expandable list's flat positions, so
 * groups expand and children open screens as a real tap would. started() takes the next intent the
 * shadow activity recorded, so the expected navigations are checked in the order they happened.
 */
package com.tmall.wireless.hd;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.datatype.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen (J1), started from the launcher against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * One server serves every test in the class; it is stopped only after the last test has run.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /**
     * Set by launch(); null until a test calls it.
     */
    private Activity home;
    private ExpandableListView tree;

    /**
     * Fails the test unless, within 20 s, the home screen reports itself loaded and the tree holds
     * six groups.
     */
    private void launch() throws Exception {
        home = HomeLauncher.launch();
        tree = home.findViewById(R.id.treeListView);
        // the server's five categories (and the brand group) replace the seed's three
        assertTrue(waitFor(() -> HomeLauncher.homeLoaded(home) && tree.getCount() == 6, 20000));
    }

    /** Clicks the row of a group or child as a finger would. */
    private void click(long packedPosition) throws Exception {
        // Lets pending layout run first, since getChildAt only reaches rows that have already been
        // laid out.
        waitFor(() -> false, 100);
        int flat = tree.getFlatListPosition(packedPosition);
        // getChildAt counts only visible rows, so the first visible position is subtracted: flat
        // position 3 with position 1 at the top gives child 2.
        View row = tree.getChildAt(flat - tree.getFirstVisiblePosition());
        tree.performItemClick(row, flat, tree.getItemIdAtPosition(flat));
        // Lets the work posted by the click run before the caller asserts on its effects.
        waitFor(() -> false, 100);
    }

    private void clickGroup(int group) throws Exception {
        click(ExpandableListView.getPackedPositionForGroup(group));
    }

    private Intent started() {
        // Taking the intent removes it from the shadow's queue, so the next call sees the
        // following navigation; the assertion fails if nothing was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void showsTheServersCategoriesBannersAndPromotionsAndOpensTheirScreens() throws Exception {
        launch();
        // The brand group comes first, so group 0 is the brands and group 1 is the first category.
        assertEquals(Arrays.asList("国际品牌", "女装", "男装", "数码", "家居", "美妆"), HomeLauncher.texts(tree));

        ViewGroup banners = home.findViewById(R.id.scroll_view);
        List<String> actions = new ArrayList<String>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            actions.add(((Banner) banners.getChildAt(i).getTag()).getAction());
        }
        // Built from the configured H5 base, so the expected link does not fix a host.
        String campaign = "SECLINK:" + EnvironmentHolder.get().getConfigManager().getH5Url() + "campaign.html?banner=1";
        assertEquals(Arrays.asList(campaign, "SHOP:6006", "ITEM:10013", "SEARCH:cat=500",
                "SEARCH:keyword=羽绒"), actions);
        // Banner images load asynchronously; this waits up to 10 s for the first one to get a
        // drawable.
        assertTrue(waitFor(() -> ((ImageView) banners.getChildAt(0)
                .findViewById(R.id.bannercover_item)).getDrawable() != null, 10000));
        assertEquals(8, ((GridView) home.findViewById(R.id.gallery)).getCount());

        // a leaf category opens the product grid searching it
        clickGroup(1);
        // Child 0 of group 1 is the leaf whose search id and name are checked below.
        click(ExpandableListView.getPackedPositionForChild(1, 0));
        Intent grid = started();
        assertEquals("com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity", grid.getComponent().getClassName());
        assertEquals("101", grid.getStringExtra("key_intent_search_category_id"));
        assertEquals("连衣裙", grid.getStringExtra("key_intent_search_category"));
        assertEquals("item", grid.getStringExtra("key_intent_search_type"));

        // an international brand opens its shop's items
        clickGroup(0);
        // Gives the expanded group time to lay out the brand grid that it shows as its only child.
        waitFor(() -> false, 200);
        GridView brands = (GridView) tree.getChildAt(tree.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 0)) - tree.getFirstVisiblePosition());
        // Clicking the first brand cell is expected to open shop 6006's items.
        brands.getChildAt(0).performClick();
        Intent shop = started();
        assertEquals(6006L, shop.getLongExtra("key_intent_search_shop_id", 0));
        assertEquals("shop_item", shop.getStringExtra("key_intent_search_type"));

        String[] screens = {"com.tmall.wireless.hd.module.account.TMHDUserActivity",
                "com.tmall.wireless.hd.module.shopcar.TMBagActivity",
                "com.tmall.wireless.hd.module.search.TMHDSearchActivity"};
        // Parallel to screens: tapping icons[i] must start screens[i].
        int[] icons = {R.id.imageView_user, R.id.imageView_shopCart, R.id.home_search};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i], started().getComponent().getClassName());
        }
    }

    @Test
    public void oneCategoryGroupIsOpenAtATimeAndItsBrandsFillThePushPanel() throws Exception {
        launch();
        View panel = home.findViewById(R.id.category_item_pushview);
        ListView panelList = home.findViewById(R.id.category_item_treeListView);

        clickGroup(1);
        assertTrue(tree.isGroupExpanded(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panelList.getCount() > 0);

        clickGroup(2);
        // Opening a second group collapses the first, and clicking the open group again collapses
        // it and hides the panel.
        assertFalse(tree.isGroupExpanded(1));
        assertTrue(tree.isGroupExpanded(2));

        clickGroup(2);
        assertFalse(tree.isGroupExpanded(2));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
