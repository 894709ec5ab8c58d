/*
 * Item click listener used when the tab host is an AdapterView; it treats the clicked item view
 * like a tab click.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.view.View;
import android.widget.AdapterView;

/**
 * 处理Tab点击事件
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {

    final PadTabWidget tabWidget;

    TabItemClickListener(PadTabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Clicks during an animation, or on the selected item, skip the slide.
        if (!tabWidget.animating && v != tabWidget.selectedView) {
            tabWidget.selectTab(v,true);
        }

        // The extra listener is looked up by the item view's id, so items sharing an id share it.
        View.OnClickListener l = tabWidget.clickListeners.get(v.getId());
        if (l != null) {
            l.onClick(v);
        }
    }
}
