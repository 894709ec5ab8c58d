/*
 * Opens the product grid in its "shop", "shop_item" and "item" modes, with search extras, and
 * waits until the first answer has filled its pages. grid.items holds one list per page; shown()
 * flattens them in order, and more() turns to the last page so that the grid loads the next batch.
 * The paging test grows the LocalServer's shared catalogue and trims it back in finally, so the
 * other tests see the original items.
 */
package com.tmall.wireless.hd.module.itemlist;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product grid (J3) in its three modes against the local server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ItemsGridTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    private static TMHDItemsGridsAvtivity open(String type, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMHDItemsGridsAvtivity.class);
        intent.putExtra("key_intent_search_type", type);
        // Extras come as key/value pairs, so an even number of strings is expected.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        TMHDItemsGridsAvtivity grid = Robolectric.buildActivity(TMHDItemsGridsAvtivity.class, intent).setup().get();
        // Waits until the items exist and the adapter has at least one page.
        assertTrue(waitFor(() -> grid.items != null && grid.pageAdapter.getCount() > 0));
        return grid;
    }

    private static List<ProductItem> shown(TMHDItemsGridsAvtivity grid) {
        List<ProductItem> all = new ArrayList<ProductItem>();
        for (List<ProductItem> page : grid.items) {
            all.addAll(page);
        }
        return all;
    }

    /** Turns to the last page, which asks for more, and waits for the grid to grow. */
    private static List<ProductItem> more(TMHDItemsGridsAvtivity grid) throws Exception {
        // Only what is added after this count is returned: with 40 items before and 45 after, the
        // sublist covers indices 40 to 44.
        int before = shown(grid).size();
        grid.pager.setCurrentItem(grid.pageAdapter.getCount() - 1);
        assertTrue(waitFor(() -> shown(grid).size() > before));
        return shown(grid).subList(before, shown(grid).size());
    }

    private static Intent tapFirstCell(TMHDItemsGridsAvtivity grid) throws Exception {
        grid.pager.getChildAt(0).findViewById(R.id.item1).performClick();
        // peek leaves the intent in place, so the get below still returns it.
        assertTrue(waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null));
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void aShopSearchShowsEachShopOnceAndATapOpensTheShop() throws Exception {
        TMHDItemsGridsAvtivity grid = open("shop", "key_intent_search_key", "旗舰店");
        assertEquals(9, shown(grid).size());
        Intent shop = tapFirstCell(grid);
        assertEquals(TMHDShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("7001", shop.getStringExtra("key_intent_seller_id"));

        // Shop rows carry no item id.
        assertNull(shown(grid).get(0).getItemId());
        grid.pager.setCurrentItem(1);
        // Turning the page brings no more shops within 2 s.
        assertFalse(waitFor(() -> shown(grid).size() > 9, 2000));
    }

    @Test
    public void aShopsItemsShowAndATapOpensTheItem() throws Exception {
        TMHDItemsGridsAvtivity grid = open("shop_item", "key_intent_search_shop_id", "6003",
                "key_intent_search_category", "星河数码旗舰店");
        assertEquals(10, shown(grid).size());
        Intent item = tapFirstCell(grid);
        assertEquals(TMHDItemDetialsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(shown(grid).get(0).getItemId(), item.getStringExtra("key_intent_item_id"));
    }

    /** With 35 more phones of shop 6003, the last of five pages brings the next five items. */
    @Test
    public void theLastPageOfACategoryOrAShopBringsTheNextItems() throws Exception {
        JsonArray catalogue = LocalServer.catalogue().items();
        // The original size, kept so the added copies can be removed afterwards.
        int size = catalogue.size();
        for (int i = 0; i < 35; i++) {
            JsonObject copy = LocalServer.catalogue().item("10013").deepCopy();
            // The copies of item 10013 get ids 90000 to 90034.
            copy.addProperty("id", String.valueOf(90000 + i));
            catalogue.add(copy);
        }
        try {
            // Category 300 and shop 6003 both hold item 10013, so each now has 45 items: 40 come
            // in the first answer and more() brings the other 5.
            for (TMHDItemsGridsAvtivity grid : List.of(open("item", "key_intent_search_category_id", "300"),
                    open("shop_item", "key_intent_search_shop_id", "6003"))) {
                Set<String> ids = new HashSet<String>();
                for (ProductItem item : shown(grid)) {
                    ids.add(item.getItemId());
                }
                assertEquals(40, ids.size());
                for (ProductItem item : more(grid)) {
                    // add() returns false for an id already shown, so the assertion fails naming
                    // the repeated id.
                    assertTrue(item.getItemId(), ids.add(item.getItemId()));
                }
                assertEquals(45, ids.size());
            }
        } finally {
            // Removes from the end until the original size is back, even when an assertion has
            // failed.
            while (catalogue.size() > size) {
                catalogue.remove(size);
            }
        }
    }

    @Test
    public void aCategoryTapNarrowsTheListAndThePriceButtonSortsItFromTheDearest() throws Exception {
        TMHDItemsGridsAvtivity grid = open("item", "key_intent_search_category_id", "300",
                "key_intent_search_category", "数码");
        assertEquals(10, shown(grid).size());
        // Position 2 of the category bar.
        grid.catBar.performItemClick(null, 2, 2); // 配件: earphones and chargers
        assertTrue(waitFor(() -> shown(grid).size() == 6));
        // Before sorting, the list is not already ordered from the dearest.
        assertFalse(dearestFirst(shown(grid)));
        grid.sortPrcButton.performClick();
        assertTrue(waitFor(() -> dearestFirst(shown(grid))));
        assertEquals(6, shown(grid).size());
        // After sorting, the dearest item of the narrowed list comes first.
        assertEquals("星河 头戴式降噪耳机", shown(grid).get(0).getTitle());
    }

    /** 配件's answer brings the bar of its sub-categories; each narrows the list, the arrow goes back. */
    @Test
    public void aCategoryTapShowsItsSubCategoriesAndEachNarrowsTheList() throws Exception {
        TMHDItemsGridsAvtivity grid = open("item", "key_intent_search_category_id", "300", "key_intent_search_key", "星河");
        assertFalse(dearestFirst(shown(grid)));
        grid.sortPrcButton.performClick();
        assertTrue(waitFor(() -> dearestFirst(shown(grid))));
        assertEquals(View.VISIBLE, grid.catBar.getVisibility());
        grid.catBar.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> shown(grid).size() == 6 && grid.subCatBar.getVisibility() == View.VISIBLE));
        assertEquals(2, grid.subCatList.getAdapter().getCount());
        int[] sizes = { 2, 4 }; // 耳机, 充电器 (chargers, power banks, cables)
        for (int i = 0; i < sizes.length; i++) {
            // A final copy of i for use inside the lambdas.
            int row = i;
            // Retries until the click is handled, which means the sub-category list has a
            // listener.
            assertTrue(waitFor(() -> grid.subCatList.performItemClick(null, row, row)));
            assertTrue(waitFor(() -> shown(grid).size() == sizes[row]));
        }
        // The arrow goes back to the category's six items, and the count must stay at six for a
        // further 2 s.
        grid.findViewById(R.id.tmhd_itemlist_backto_catbar).performClick();
        assertTrue(waitFor(() -> shown(grid).size() == 6));
        assertFalse(waitFor(() -> shown(grid).size() != 6, 2000));
    }

    /**
     * True when each sale price is at least the next one, so an empty or one-item list counts as
     * sorted: 5, 3, 3 is true, while 3, 5 is false.
     */
    private static boolean dearestFirst(List<ProductItem> items) {
        for (int i = 1; i < items.size(); i++) {
            if (Double.parseDouble(items.get(i - 1).getSalePrice()) < Double.parseDouble(items.get(i).getSalePrice())) {
                return false;
            }
        }
        return true;
    }
}
