/*
 * Splits a list of favorite shops into pages of a ViewPager, each page a grid backed by its own
 * FavShopAdapter. All page views are built once in the constructor. instantiateItem and
 * destroyItem only add and remove those prebuilt views, and the page count does not change after
 * construction.
 */
package com.tmall.wireless.hd.module.favorite2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.tmall.wireless.hd.R;

import java.util.ArrayList;
import java.util.List;

public class FavShopPagerAdapter extends PagerAdapter {
	List<View> pages = new ArrayList<View>();

	List shopList = new ArrayList();

	private int pageCount = 0;

	private int columns = 6;

	private int rows = 1;

	/**
	 * Computed once at field initialisation from columns and rows, so it is 6; changing columns
	 * later would not resize the pages.
	 */
	private int pageSize = columns * rows;
	private ImagePoolBinder imageBinder;
	Context context;
	private LayoutInflater inflater;
	public FavShopPagerAdapter(ImagePoolBinder imageBinder, Context context,
			List shopList) {
		if (shopList != null) {
			this.shopList.addAll(shopList);
		}
		this.imageBinder = imageBinder;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildPages(inflater);
	}

	private void buildPages(LayoutInflater inflater) {
		if (shopList != null) {
			int shopCount = shopList.size();
			// Example: 14 shops give ceil(14 / 6) = 3 pages holding 6, 6 and 2 shops; zero shops
			// give no pages.
			pageCount = (int) Math.ceil((double) shopCount
					/ pageSize);
			for (int index = 0; index < pageCount; index++) {
				List pagedShops = new ArrayList();
				View pageView = inflater.inflate(R.layout.tm_fav_shop_grid,
						null);
				GridView grid = (GridView) pageView
						.findViewById(R.id.fav_item_grid);
				for (int subIndex = 0; subIndex < pageSize; subIndex++) {
					int shopPos = index * pageSize
							+ subIndex;
					if (shopPos >= shopCount) {
						break;
					}
					pagedShops.add(shopList.get(shopPos));
				}
				FavShopAdapter adapter = new FavShopAdapter(context,
						imageBinder);
				pages.add(pageView);
				adapter.setShops(pagedShops);
				grid.setAdapter(adapter);
				// Each grid gets its own listener, all pointing back to this adapter for the
				// context used to start the shop screen.
				grid.setOnItemClickListener(new FavShopItemClickListener(this));
			}
		}
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity works because instantiateItem returns the very view it added.
		return view == obj;
	}

}
