/*
 * Turns a tap on a gallery cell into navigation. The cell's PromotionItem, stored under the
 * ImageView_huodongItem_pic tag key, supplies an action string that TriggerRouter resolves with
 * the activity as context.
 */
package com.tmall.wireless.hd.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.PromotionItem;
import com.tmall.wireless.hd.utils.TriggerRouter;

class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
    final TMHomeMainActivity activity;

    GalleryItemClickListener(TMHomeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PromotionItem item = (PromotionItem) view.getTag(R.id.ImageView_huodongItem_pic);
        TMTrigger trigger = new TMTrigger(item.getAction());
        TriggerRouter.resolveTrigger(trigger, activity, null, null);
    }
}
