/*
 * Item click listener with an empty body; the activity passes it to CategoryTreeAdapter, so clicks
 * routed through it have no effect.
 */
package com.tmall.wireless.hd.module.home;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final TMHomeMainActivity activity;

    EmptyItemClickListener(TMHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
