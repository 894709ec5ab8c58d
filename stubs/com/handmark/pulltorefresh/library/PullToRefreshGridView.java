// Stand-in for the pull-to-refresh library's grid (com.handmark.pulltorefresh.library), written
// from its caller (hd/module/order/TMHDOrderListActivity, layout tm_order_grid_activity): a
// PullToRefreshBase around a GridView that takes android:numColumns from the layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context);
        grid.setNumColumns(attrs == null ? 1
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        ((GridView) getRefreshableView()).setAdapter(adapter);
    }
}
