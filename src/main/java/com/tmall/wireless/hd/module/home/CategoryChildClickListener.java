/*
 * Handles taps on child rows of the category tree. A child that has its own children fills the
 * push view's list with them. Any other child closes the push view and, when the row carries a
 * CategoryItem, opens the item grid searched by that category. A progress message is shown first,
 * and the home activity's onResume dismisses it.
 */
package com.tmall.wireless.hd.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener
{
    final TMHomeMainActivity activity;

    CategoryChildClickListener(TMHomeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id)
    {

        // The row's tag is the CategoryItem; it may be null, and a null tag leads to the else
        // branch.
        CategoryItem childItem = (CategoryItem) view.getTag();

        if (childItem != null && childItem.hasChildren())
        {
            activity.showPushView();
            activity.categoryListAdapter.setItems(childItem.getChildren());
        } else
        {
            // 没有子节点的情况下, 请求这个目录下的商品列表;
            // 收起当前的滑动窗口
            activity.hidePushView();
            // This null check is what matters here, because the else branch is also reached when
            // the tag is null; in that case only the push view is hidden.
            if (childItem != null && !childItem.hasChildren())
            {
                final Intent intent = new Intent();
                intent.setClass(activity, TMHDItemsGridsAvtivity.class);
                intent.putExtra("key_intent_search_category_id",
                        childItem.getClassId());
                intent.putExtra("key_intent_search_category", childItem
                        .getClassName());
                // Search type code 1 is passed by its label, the same type
                // CategoryItemClickListener uses.
                intent.putExtra("key_intent_search_type",
                        TMSearchType.fromCode(1)
                                .getLabel());
                activity.showProgress("正在载入商品列表");
                activity.startActivity(intent);
            }
        }

        // Returning false reports the click as not consumed to the ExpandableListView.
        return false;
    }
}
