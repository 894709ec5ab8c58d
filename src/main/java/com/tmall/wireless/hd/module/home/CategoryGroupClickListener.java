/*
 * Switches which group of the category tree is expanded and records it in the activity's
 * expandedGroup field, where -1 means none. Clicking a group tagged with a CategoryItem expands
 * it, collapses the previous one, shows its brands in the push view and logs a tracking event.
 * Clicking the group already open collapses it.
 */
package com.tmall.wireless.hd.module.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.utils.TrackingUtil;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final TMHomeMainActivity activity;

    CategoryGroupClickListener(TMHomeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
            long id)
    {
        boolean isGroupCanExpand = true;
        // The group row stores its CategoryItem under the R.id.groupItem tag key.
        Object groupItem = view.getTag(R.id.groupItem);
        if (groupItem != null && groupItem instanceof CategoryItem)
        {
            CategoryItem clickItem = (CategoryItem) groupItem;
            // Example: with expandedGroup at -1, a click on group 2 expands it and sets
            // expandedGroup to 2; a second click on group 2 takes the next branch and resets it to
            // -1.
            if (activity.expandedGroup == -1)
            {
                activity.categoryTreeView.expandGroup(groupPosition);
                activity.handleCategoryClick(clickItem);
                activity.categoryTreeView.setSelectedGroup(groupPosition);
                activity.expandedGroup = groupPosition;
                TrackingUtil.trackButtonClick("Cell-ExpandCategoryFolder-"
                        + clickItem.className, null);

            } else if (activity.expandedGroup == groupPosition)
            {
                activity.collapseExpandedGroup();
                activity.hidePushView();
            } else
            {

                activity.handleCategoryClick(clickItem);
                activity.categoryTreeView.collapseGroup(activity.expandedGroup);
                activity.categoryTreeView.expandGroup(groupPosition);
                activity.categoryTreeView.setSelectedGroup(groupPosition);
                activity.expandedGroup = groupPosition;
                TrackingUtil.trackButtonClick("Cell-ExpandCategoryFolder-"
                        + clickItem.className, null);

            }
        } else
        {
            activity.categoryTreeView.collapseGroup(activity.expandedGroup);
            activity.expandedGroup = groupPosition;
            activity.hidePushView();
            isGroupCanExpand = false;
        }

        // True tells ExpandableListView the click is handled, so it does not toggle the group
        // itself; false, for rows without a CategoryItem, lets its default toggle run.
        return isGroupCanExpand;
    }
}
