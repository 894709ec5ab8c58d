/*
 * Turns a tap on a group header into a selection toggle for that whole group.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final TMBagModel model;
	
	GroupClickListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		model.toggleGroupSelection(groupPosition);
		// Returning true consumes the click, so the list does not expand or collapse the group.
		return true;
	}
}
