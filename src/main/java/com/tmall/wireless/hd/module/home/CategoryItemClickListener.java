/*
 * Opens the item grid for a brand or subcategory tapped in the push view's list. It reads the
 * CategoryItem stored under the tmall_cat_list_lastchild_layout tag key and shows a progress
 * message before starting the activity.
 */
package com.tmall.wireless.hd.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final TMHomeMainActivity activity;

    CategoryItemClickListener(TMHomeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CategoryItem clickItem = (CategoryItem) view
                .getTag(R.id.tmall_cat_list_lastchild_layout);
        final Intent intent = new Intent();
        intent.setClass(activity, TMHDItemsGridsAvtivity.class);
        if (clickItem.getKeyWord() == null && clickItem.getClassId() == null)
        {
            intent.putExtra("key_intent_search_key", clickItem.getClassName());
        } else
        {
            intent.putExtra("key_intent_search_category_id", clickItem.getClassId());
            if (clickItem.getKeyWord() == null)
            {
                intent.putExtra("key_intent_search_key", clickItem.getClassName());
            } else
            {
                intent.putExtra("key_intent_search_key", clickItem.getKeyWord());
            }
        }
        activity.showProgress("正在载入商品列表");
        // Search type code 1 is passed by its label.
        intent.putExtra("key_intent_search_type",
                TMSearchType.fromCode(1).getLabel());
        // These puts replace the values set above for the same keys. The intent ends up with the
        // class id, which may be null, and a search key that is the keyword when non-empty,
        // otherwise the class name; e.g. keyword "" with class name "Shoes" gives "Shoes".
        intent.putExtra("key_intent_search_category_id", clickItem.getClassId());
        intent.putExtra("key_intent_search_key", TextUtils.isEmpty(clickItem.getKeyWord())
                ? clickItem.getClassName() : clickItem.getKeyWord());
        activity.startActivity(intent);
    }
}
