/*
 * Opens the shop screen for seller 7004 and waits until its showcase list, category list and shop
 * name are all filled from the server. It then checks their content. It also checks the intents
 * that clicks inside showcase rows start: a grid cell opens the item detail screen for that item,
 * and a showcase's more link opens the item grid for that showcase's category and the same seller.
 */
package com.tmall.wireless.hd.module.shop;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.shop.ShopCategory;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ShowCase;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop page (J5) of a catalogue shop from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Runs once for the whole class, so every test here shares one server on port 18484.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }


    @Test
    public void theShopPageListsTheShopsShowcasesAndOpensTheirItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMHDShopActivity.class);
        intent.putExtra("key_intent_seller_id", "7004");
        TMHDShopActivity shop = Robolectric.buildActivity(TMHDShopActivity.class, intent).setup().get();
        ListView showcases = (ListView) shop.findViewById(R.id.showcase_listview);
        ExpandableListView categories = (ExpandableListView) shop.findViewById(R.id.showcase_category_listview);
        TextView name = (TextView) shop.findViewById(R.id.textView_showcase_category_shopname);
        // All three conditions are required because the lists and the name can fill at different
        // times. Asserting the wait's result makes a timeout fail here rather than at a less clear
        // check further down.
        assertTrue(waitFor(() -> showcases.getChildCount() > 0 && categories.getCount() > 0
                && name.length() > 0));

        assertEquals("暖居家居旗舰店", name.getText().toString());
        List<String> titles = new ArrayList<String>();
        // Reads titles from the adapter, not the child views, so showcases that were never laid
        // out still count; the expected order is the server's.
        for (int i = 0; i < showcases.getAdapter().getCount(); i++) {
            titles.add(((ShowCase) showcases.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(List.of("床品", "餐具", "收纳"), titles);
        ShopCategory home = (ShopCategory) categories.getExpandableListAdapter().getGroup(1);
        assertEquals("家居", home.getName());
        assertEquals(3, home.getSubCategories().size());

        View first = showcases.getChildAt(0);
        assertEquals("暖居 全棉四件套 1.8米床", ((TextView) first.findViewById(R.id.textView_title_0x0)).getText().toString());
        // The click is on the first grid cell of the first showcase, whose title was checked just
        // above, so the started intent belongs to that product.
        first.findViewById(R.id.linearLayout_shopshowcase_gridItem_0x0).performClick();
        Intent item = shadowOf(shop).getNextStartedActivity();
        assertEquals(TMHDItemDetialsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("10021", item.getStringExtra("key_intent_item_id"));

        // Builds the third showcase's row straight from the adapter with no recycled view, because
        // it may not be among the laid-out children; its more link names category 403.
        showcases.getAdapter().getView(2, null, showcases).findViewById(R.id.textView_more).performClick();
        Intent more = shadowOf(shop).getNextStartedActivity();
        assertEquals(TMHDItemsGridsAvtivity.class.getName(), more.getComponent().getClassName());
        assertEquals("403", more.getStringExtra("key_intent_search_category_id"));
        assertEquals("7004", more.getStringExtra("key_intent_search_seller_id"));
    }
}
