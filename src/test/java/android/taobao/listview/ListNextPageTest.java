/*
 * Checks that ListDataLogic fills a ListBaseAdapter by one page for each nextPage call, and that
 * the ListRichView footer tip follows the loading. Items serves a fixed list of 25 strings. It
 * cuts each page from the PAGE and PAGE_SIZE values in the Parameter it is handed. TitleAdapter
 * writes each item's string into a simple_list_item_1 row. The test calls nextPage three times
 * and, after each call, waits on the main looper for the in-memory count to reach 10, 20 and 25.
 */
package android.taobao.listview;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.datalogic.DataSource;
import android.taobao.datalogic.ListBaseAdapter;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.ParameterBuilder;
import android.taobao.datalogic.StateListener;
import android.taobao.datalogic.ViewHolder;
import android.taobao.util.Parameter;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A caller's list of 25 items in a ListRichView, loaded page by page through ListDataLogic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListNextPageTest {
    /** The caller's source: pages of the page number and size that the builder puts in. */
    static class Items implements DataSource {
        /**
         * Pages are numbered from 1: from = (page - 1) * size, so page 3 of size 10 starts at 20
         * and gets min(10, 25 - 20) = 5 items, item 20 to item 24. PAGE and PAGE_SIZE must be
         * present and numeric, or parseInt throws.
         */
        public Object getData(Parameter p) {
            int size = Integer.parseInt(p.getValue(ParameterBuilder.PAGE_SIZE));
            int from = (Integer.parseInt(p.getValue(ParameterBuilder.PAGE)) - 1) * size;
            PageDataObject page = new PageDataObject();
            page.totalnum = 25;
            // Math.max keeps a page past the end empty rather than negative: page 4 of size 10
            // gives 25 - 30 = -5, so the array has zero length.
            page.data = new ItemDataObject[Math.max(0, Math.min(size, 25 - from))];
            for (int i = 0; i < page.data.length; i++) {
                page.data[i] = new ItemDataObject();
                page.data[i].setData("item " + (from + i));
            }
            return page;
        }

        /**
         * The cache hooks hold nothing: getCacheData gives null and putCacheData reports false.
         */
        public void clearCache() {
        }

        public Object getCacheData(Parameter p) {
            return null;
        }

        public int getCachePolicyFlag() {
            return 0;
        }

        public int getCacheType() {
            return 0;
        }

        public boolean putCacheData(Parameter p, Object data) {
            return false;
        }

        public void setCachePolicyFlag(int flag) {
        }
    }

    static class TitleAdapter extends ListBaseAdapter {
        static class Holder extends ViewHolder {
            TextView title;
        }

        TitleAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Looks up text1 once per row view, so bindView can set the text through the holder.
         */
        protected ViewHolder view2Holder(View view) {
            Holder holder = new Holder();
            holder.title = (TextView) view.findViewById(android.R.id.text1);
            return holder;
        }

        /**
         * Expects each datum to be an ItemDataObject holding a String, as Items makes them;
         * anything else throws ClassCastException.
         */
        protected void bindView(ViewHolder holder, Object data) {
            ((Holder) holder).title.setText((String) ((ItemDataObject) data).getData());
        }
    }


    @Test
    public void nextPageAppendsPageTwoAndTheLastPageEndsTheList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListRichView list = new ListRichView(activity);
        activity.setContentView(list);
        TitleAdapter adapter = new TitleAdapter(activity);
        ListDataLogic logic = new ListDataLogic(adapter, new Items(), ParameterBuilder.PAGEMODE_NUM, null);
        // The Parameter starts empty, so the PAGE and PAGE_SIZE values that getData parses must be
        // added by the logic before each call.
        logic.setParam(new Parameter());
        // The cast picks the overload that takes a StateListener; no listener is wanted.
        list.bindDataLogic(logic, (StateListener) null);

        logic.nextPage();
        waitFor(() -> logic.getMemItemCount() == 10);
        // With 10 of the 25 items loaded, the tip shows the text for more to load.
        assertEquals("加载更多", ((TextView) list.getTip()).getText().toString());

        logic.nextPage();
        waitFor(() -> logic.getMemItemCount() == 20);
        // The count is 21 rows for 20 items: the list's adapter counts one row beyond the data.
        assertEquals(21, list.getAdapter().getCount());
        // Position 10 is the first item of page 2, from = (2 - 1) * 10 = 10, so page 2 was added
        // after page 1 rather than put in its place.
        TextView row = (TextView) adapter.getView(10, null, list);
        assertEquals("item 10", row.getText().toString());

        logic.nextPage();
        // The last page holds 5 items, which brings the count up to totalnum.
        waitFor(() -> logic.getMemItemCount() == 25);
        assertEquals("加载完成", ((TextView) list.getTip()).getText().toString());
    }
}
