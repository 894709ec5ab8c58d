package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.taobao.imagebinder.ImageBinder;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.business.detail.dataobject.DetailDataObject;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.workspace.TMMultiScreenView;
import com.tmall.wireless.hd.widget.workspace.TMMultiScreenViewScroller;

/**
 * Left side of the item detail, the child of a ScrollView: the item's pictures as the pages of a
 * screen view with a page indicator, and below them its description (TMDetailWapView).
 */
public class TMHDDetialLeftView extends LinearLayout {
	TMMultiScreenView screenView;
	TMMultiScreenViewScroller screenScroller;
	private TMDetailWapView wapView;
	/**
	 * Height of the pictures: scrolling by it brings the description up.
	 */
	public int scrollHeight;

	public TMHDDetialLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		screenView = (TMMultiScreenView) findViewById(R.id.tmhd_detial_pics);
		screenScroller = (TMMultiScreenViewScroller) findViewById(R.id.tmhd_detial_pics_indicator);
		wapView = (TMDetailWapView) findViewById(R.id.itemDetailWapView);
		screenView.setOnScreenChangeListener(new LeftViewListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollHeight = wapView.getTop();
	}

	/**
	 * One page per picture of the item, then the description is loaded by the item id.
	 *
	 * @param extra not read (the detail screen passes "")
	 */
	public void bind(DetailDataObject detailData, ImageBinder binder, String extra) {
		screenView.removeAllViews();
		String[] pics = detailData.getItem().picsPath;
		int count = pics == null ? 0 : pics.length;
		for (int i = 0; i < count; i++) {
			ImageView picture = new ImageView(getContext());
			picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
			screenView.addView(picture);
			binder.setImageDrawable(pics[i], picture);
		}
		screenScroller.setNumPages(count);
		wapView.loadUrl(detailData.getItem().itemNumId);
	}

	/**
	 * Drops the pictures; the detail screen calls it when it closes.
	 */
	public void refreshScreen() {
		screenView.removeAllViews();
	}
}
