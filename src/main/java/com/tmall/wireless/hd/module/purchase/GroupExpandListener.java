/*
 * Marks a group as expanded in the model's groupExpandedStates map and refreshes the expand-all
 * label; nothing happens while that map is null.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final TMOrderConfirmModel model;

    GroupExpandListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (model.groupExpandedStates != null) {
            model.groupExpandedStates.put(groupPosition, true);
            // This runs after the put, so the label reflects the new state.
            model.updateExpandAllText();
        }
    }

}
