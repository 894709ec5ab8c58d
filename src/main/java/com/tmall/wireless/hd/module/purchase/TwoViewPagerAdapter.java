/*
 * Serves exactly two prebuilt views to a ViewPager in the order given, reusing the same instances
 * instead of creating new pages.
 */
package com.tmall.wireless.hd.module.purchase;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.hd.framework.BaseActivity;

public class TwoViewPagerAdapter extends PagerAdapter {

	private View[] views;
	private View firstView;
	private View secondView;
	
	public TwoViewPagerAdapter(BaseActivity activity,View v1,View v2) {
		firstView = v1;
		secondView = v2;
		views = new View[]{firstView, secondView};
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object view)  {
        ((ViewPager)container).removeView((View)view);
    }

	@Override
	public int getCount() {
		return 2;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // A view can have only one parent, so it is detached from any previous container before
        // addView; otherwise addView throws.
        if (view.getParent() != null) {
        	((ViewGroup)view.getParent()).removeView(view);
        }
        ((ViewPager)container).addView(view);
        return view;
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == ((View)object);
	}

}
