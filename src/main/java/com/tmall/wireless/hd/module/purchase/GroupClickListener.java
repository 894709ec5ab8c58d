/*
 * Logs an analytics event for each tap on an order group header, naming it a collapse or an expand
 * from the group's state before the tap.
 */
package com.tmall.wireless.hd.module.purchase;

import android.view.View;
import android.widget.ExpandableListView;

import com.tmall.wireless.hd.utils.TrackingUtil;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TMOrderConfirmModel model;

    GroupClickListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
            long id) {
        // The state is read before the list toggles the group, so tapping an expanded group logs a
        // collapse.
        if (model.orderExpandableList.isGroupExpanded(groupPosition)) {
            TrackingUtil.trackButtonClick("Button-OrderCollapseOneItem", null);
        } else {
            TrackingUtil.trackButtonClick("Button-OrderExpandOneItem", null);
        }
        // Returning false leaves the tap unconsumed, so the list still expands or collapses the
        // group itself.
        return false;
    }

}
