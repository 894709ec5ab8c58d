/*
 * Marks a group as collapsed in the model's groupExpandedStates map and refreshes the expand-all
 * label; nothing happens while that map is null.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final TMOrderConfirmModel model;

    GroupCollapseListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (model.groupExpandedStates != null) {
            model.groupExpandedStates.put(groupPosition, false);
            // This runs after the put, so the label reflects the new state.
            model.updateExpandAllText();
        }
    }
}
