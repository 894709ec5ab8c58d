/*
 * Click listener for each direct tab child: it starts an animated selection unless a slide is
 * running or the tab is already selected, then runs any extra listener registered for the view id.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.view.View;

/**
 * 处理Tab点击事件
 */
class TabClickListener implements View.OnClickListener {

    final PadTabWidget tabWidget;

    TabClickListener(PadTabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }

    @Override
    public void onClick(View v) {
        if (!tabWidget.animating && v != tabWidget.selectedView) {
            tabWidget.selectTab(v, true);
        }

        View.OnClickListener l = tabWidget.clickListeners
                .get(v.getId());
        if (l != null) {
            l.onClick(v);
        }
    }
}
