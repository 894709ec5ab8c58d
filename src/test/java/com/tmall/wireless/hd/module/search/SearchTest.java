/*
 * Exercises the search screen under Robolectric against a local server started once for the class.
 * Picking a suggestion opens the item grid with the catalogue's matches. Submitted keywords build
 * a history with counts for each tab, which can be cleared after a confirmation. The tests read
 * the activity's fields directly: the search box, adapters, history list and clear button. Saves
 * and list requeries run in the background, so the helpers pause with settle after each change
 * before reading rows.
 */
package com.tmall.wireless.hd.module.search;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ProductItem;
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
import org.robolectric.shadows.ShadowDialog;

/** The search screen (J2) against the local server: suggestions, results, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Both tests share this one server run; it is stopped after the last test.
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }


    /** Lets the background saves and the list's requery run. */
    private static void settle() throws InterruptedException {
        // The condition never holds, so this always waits out the full 500 passed to waitFor, and
        // its false result is ignored.
        waitFor(() -> false, 500);
    }


    private static TMHDSearchActivity open() {
        return Robolectric.buildActivity(TMHDSearchActivity.class, new Intent()).setup().get();
    }

    private static void submit(TMHDSearchActivity search, String keyword) throws InterruptedException {
        search.searchBox.setText(keyword);
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each submit starts the grid screen. Taking the recorded intent removes it, so it cannot
        // be mistaken for a later one.
        shadowOf(search).getNextStartedActivity();
        settle();
    }

    /** The history rows shown, as "keyword count", sorted. */
    private static List<String> history(TMHDSearchActivity search) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < search.historyList.getChildCount(); i++) {
            View row = search.historyList.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textView_search_key)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView_search_count)).getText());
        }
        // Each row is joined as key, space, count and sorted in natural order (a null comparator),
        // so the checks do not depend on the order the list shows.
        rows.sort(null);
        return rows;
    }

    @Test
    public void aSuggestionOpensTheGridWithTheCataloguesMatches() throws Exception {
        TMHDSearchActivity search = open();
        search.searchBox.setText("星");
        // Typing one character fetches suggestions. The loop keeps the index of the last entry
        // equal to the brand name, or -1 if none matches.
        assertTrue(waitFor(() -> search.suggestAdapter.getCount() > 0));
        int pick = -1;
        for (int i = 0; i < search.suggestAdapter.getCount(); i++) {
            pick = "星河".equals(search.suggestAdapter.getItem(i)) ? i : pick;
        }
        // The item click listener is called directly with the chosen position, as a tap on that
        // dropdown row would be.
        search.searchBox.getOnItemClickListener().onItemClick(null, null, pick, pick);

        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TMHDItemsGridsAvtivity.class.getName(), results.getComponent().getClassName());
        assertEquals("item", results.getStringExtra("key_intent_search_type"));
        assertEquals("星河", results.getStringExtra("key_intent_search_key"));

        TMHDItemsGridsAvtivity grid = Robolectric.buildActivity(TMHDItemsGridsAvtivity.class, results).setup().get();
        // grid.items holds the results in pages, each page a list of items.
        assertTrue(waitFor(() -> grid.items != null && !grid.items.isEmpty()));
        List<String> titles = new ArrayList<String>();
        for (List<ProductItem> page : grid.items) {
            for (ProductItem item : page) {
                titles.add(item.getTitle());
            }
        }
        // the catalogue's ten items of the brand, eight to a page
        assertEquals(10, titles.size());
        // Ten items at eight per page give two pages, holding eight and two items.
        assertEquals(2, grid.pageAdapter.getCount());
        for (String title : titles) {
            assertTrue(title, title.startsWith("星河 "));
        }
        // The first page's item1 slot shows the first title.
        ViewGroup page = (ViewGroup) ((ViewGroup) grid.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(titles.get(0), ((TextView) page.findViewById(R.id.item1).findViewById(R.id.title)).getText());
    }

    @Test
    public void historyCountsSearchesPerTabAndClearsAfterConfirming() throws Exception {
        TMHDSearchActivity search = open();
        submit(search, "耳机");
        submit(search, "手机");
        submit(search, "耳机");
        search.findViewById(R.id.tmhd_search_shop_btn).performClick();
        // One search goes to the shop tab after the three item searches.
        submit(search, "星河");
        settle();
        // Only the shop history shows while the shop tab is selected, even though the item tab had
        // three searches.
        assertEquals(List.of("星河 1"), history(search));

        search.findViewById(R.id.tmhd_search_item_btn).performClick();
        settle();
        // Back on the item tab, the repeated keyword counts 2 and the other keyword counts 1.
        assertEquals(List.of("手机 1", "耳机 2"), history(search));
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());

        search.clearButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm button is found by its label. Clearing hides the clear button and empties
        // the list.
        click(confirm.getWindow().getDecorView(), "确定");
        assertTrue(waitFor(() -> search.clearButton.getVisibility() == View.GONE && history(search).isEmpty()));

        // the shop tab keeps its own history
        search.findViewById(R.id.tmhd_search_shop_btn).performClick();
        settle();
        assertEquals(List.of("星河 1"), history(search));
    }

    private static boolean click(View view, String text) {
        // Searches depth-first like OrderScreens.withText, but clicks each exact match and returns
        // performClick's result. If a match's click returns false, the search goes on to later
        // views; it returns false when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
