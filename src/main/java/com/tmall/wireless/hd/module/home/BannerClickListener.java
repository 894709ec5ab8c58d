/*
 * Turns a tap on a home banner into navigation: the banner's action string is wrapped in a
 * TMTrigger and handed to TriggerRouter, with the activity as context.
 */
package com.tmall.wireless.hd.module.home;

import android.view.View;

import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.hd.utils.TriggerRouter;

class BannerClickListener implements View.OnClickListener
{
    final TMHomeMainActivity activity;

    final Banner banner;

    BannerClickListener(TMHomeMainActivity activity, Banner banner)
    {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onClick(View v)
    {
        TMTrigger trigger = new TMTrigger(banner.getAction());
        TriggerRouter.resolveTrigger(trigger, activity, null, null);
    }
}
